package app.player.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.app.common.AppConfig;
import app.channel.model.Channel;
import app.channel.model.ChannelGroup;
import app.channel.model.GroupList;

import com.player.views.RVListView;
import com.wmdz.tv520.live.R;

import setting.MySettings;

/**
 * The EPG list: groups, the group's channels, the seven days and the chosen day's programs, side
 * by side. The statics hold the list state that the adapters read when they bind.
 */
public class PlaybackController {
    // Which list has the keys: 0 groups, 1 channels, 2 days, 3 programs.
    public static int viewMode;
    public static int listStyle;
    // The group shown and its focused channel, whose programs are listed.
    public static int focusedGroup;
    public static int focusedChannel;
    public static int playingGroup;
    public static int playingChannel;
    /**
     * Day slots run from 0 for six days ago to 6 for today, as setEpg fills them.
     */
    public static int selectedDay = 6;
    // The focused program row.
    public static int selectedChannel;
    // The day and row of the program last played back from this list.
    public static int markedDay = -1;
    /**
     * -1 means no program has been played back from this list yet.
     */
    public static int markedChannel = -1;
    public static int actionType;
    public static int actionArg;
    public static Object listener;
    public static Object callback;

    public Context context;
    public GroupList groups;
    public View root;
    public TextView clockView;
    public RVListView groupList;
    public RVListView channelList;
    public RVListView dayList;
    public RVListView programList;
    public PopupWindow popup;

    public PlaybackController(Context context, GroupList groups) {
        this.context = context;
        this.groups = groups;
        root = LayoutInflater.from(context).inflate(R.layout.epg_list, null);
        clockView = root.findViewById(R.id.clock_view);
        groupList = root.findViewById(R.id.epg_groups);
        channelList = root.findViewById(R.id.epg_channels);
        dayList = root.findViewById(R.id.epg_days);
        programList = root.findViewById(R.id.epg_programs);
        root.setFocusable(true);
        // Only key-down is handled, so each press acts once and key-up is left unconsumed.
        root.setOnKeyListener((v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_DOWN && onKey(keyCode));
        // The popup is focusable, so the remote's keys reach root and onKey rather than the
        // activity.
        popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Opens the list at the playing channel and today's programs.
     */
    public void show(View parent) {
        // The list opens on the playing channel, and its focus follows from there.
        playingGroup = focusedGroup = GroupList.playingGroupIndex;
        playingChannel = focusedChannel = GroupList.playingChannelIndex;
        selectedDay = 6;
        // getCurrentIndex gives -1 when nothing airs, so this clamps to the first row. The
        // channel's programs must hold slot 6.
        selectedChannel = Math.max(0, currentChannel().programs.get(selectedDay).getCurrentIndex());
        viewMode = 1;
        listStyle = MySettings.get().getChannelListStyle();
        AppConfig.hideEpg = !MySettings.get().isShowEpgList();
        refresh();
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        root.requestFocus();
    }

    private Channel currentChannel() {
        return groups.get(playingGroup).channels.get(playingChannel);
    }

    /**
     * Binds the four lists again from the current state.
     */
    public void refresh() {
        TitleListAdapter titles = new TitleListAdapter(context, groups);
        // A click hands the keys to the group list and shows that group from its first channel.
        titles.listener = position -> {
            viewMode = 0;
            selectGroup(position);
            refresh();
        };
        groupList.setAdapter(titles);
        // focusedGroup must be a valid index; groups always holds the favourites at 0.
        ChannelGroup group = groups.get(focusedGroup);
        channelList.setAdapter(new ChannelListAdapter(context, group));
        DateListAdapter days = new DateListAdapter(context);
        days.listener = position -> {
            viewMode = 2;
            selectedDay = position;
            refresh();
        };
        dayList.setAdapter(days);
        // An empty group has no current channel, so a blank Channel fills the program list.
        if (group.channels.isEmpty()) {
            programList.setAdapter(new ProgramListAdapter(context, new Channel()));
        } else {
            programList.setAdapter(new ProgramListAdapter(context, currentChannel()));
        }
        // Scrolling happens after the adapters are set, so each list shows its selected row.
        groupList.getLayoutManager().scrollToPosition(focusedGroup);
        channelList.getLayoutManager().scrollToPosition(focusedChannel);
        dayList.getLayoutManager().scrollToPosition(selectedDay);
        programList.getLayoutManager().scrollToPosition(selectedChannel);
    }

    private void selectGroup(int position) {
        // Choosing a group also makes it the one currentChannel reads, though nothing plays until
        // a row is clicked.
        playingGroup = focusedGroup = position;
        playingChannel = focusedChannel = 0;
        selectedChannel = 0;
    }

    /**
     * Up and down move within the list that has the keys, left and right move between the lists,
     * OK acts on the focused row.
     */
    public boolean onKey(int keyCode) {
        // The step is -1 for up, 1 for down and 0 for any other key.
        int step = keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : 0;
        if (step != 0) {
            if (viewMode == 0) {
                selectGroup(wrap(focusedGroup + step, groups.size()));
            } else if (viewMode == 1) {
                playingChannel = focusedChannel = wrap(focusedChannel + step, groups.get(focusedGroup).channels.size());
                // A new channel or day shows its programs from the top.
                selectedChannel = 0;
            } else if (viewMode == 2) {
                selectedDay = wrap(selectedDay + step, 7);
                selectedChannel = 0;
            } else if (!groups.get(focusedGroup).channels.isEmpty()) {
                selectedChannel = wrap(selectedChannel + step, currentChannel().programs.get(selectedDay).size());
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left and right clamp rather than wrap: left stops at the groups and right at the
            // programs.
            viewMode = Math.max(0, viewMode - 1);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            viewMode = Math.min(3, viewMode + 1);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // OK clicks the focused channel or program row, as a click on it would.
            View row = viewMode == 1 ? channelList.getLayoutManager().findViewByPosition(focusedChannel)
                    : viewMode == 3 ? programList.getLayoutManager().findViewByPosition(selectedChannel) : null;
            // findViewByPosition gives null for a row that is not laid out, for example one
            // scrolled out of view.
            if (row != null) {
                row.performClick();
            }
            // There is no refresh here, so the clicked row's own handler decides what follows.
            return true;
        } else {
            return false;
        }
        refresh();
        return true;
    }

    private static int wrap(int index, int size) {
        // Adding size once wraps a single step: wrap(-1, 5) is 4 and wrap(5, 5) is 0. A size of 0
        // gives 0.
        return size == 0 ? 0 : (index + size) % size;
    }

    /**
     * The list is showing.
     */
    public boolean isPlaying() {
        return popup.isShowing();
    }

    public void stop() {
        popup.dismiss();
    }

    /**
     * Closes the list and lets go of the activity it reports to.
     */
    public void release() {
        stop();
        // These statics outlive the controller; clearing them drops the activity methods they
        // reach.
        listener = null;
        callback = null;
    }
}
