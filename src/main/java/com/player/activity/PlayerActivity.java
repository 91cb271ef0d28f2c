package com.player.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.app.common.AppConfig;
import app.channel.model.Channel;
import app.channel.model.ChannelGroup;
import app.channel.model.GroupList;
import app.channel.model.Program;
import app.channel.model.ProgramGroup;
import app.player.overlay.ChannelPanel;
import app.player.overlay.PlaybackController;
import app.player.overlay.PlayerOverlay;
import app.player.overlay.ScreenMetrics;
import app.player.overlay.SettingsPopup;
import app.player.overlay.SettingsState;
import app.player.popup.PlayerPopup;
import app.player.ui.ActivityRunnable;
import app.player.ui.StatusUpdateTask;

import b.b.k.k;

import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;
import com.wmdz.tv520.live.R;
import com.zalmemex.engine.TVService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import setting.MySettings;

/**
 * The launcher activity: loads the channel list, plays the remembered channel and answers the
 * remote's keys with the channel panel, the EPG list, the playback overlay and the settings.
 */
public class PlayerActivity extends AppCompatActivity implements ChannelPanel.OnItemSelectListener,
        SettingsPopup.OnExitListener, PlayerOverlay.OnSourceChangedListener {

    public interface ChannelListCallback {
        void playChannel(int groupIndex, int channelIndex);
    }

    public interface ProgramCallback {
        void appointProgram(int groupIndex, int channelIndex, int day, int position);

        void playProgram(int groupIndex, int channelIndex, int day, int position);
    }

    public static PlayerActivity instance;
    /**
     * setChannelList replaces this list rather than changing it, and hands the new list to
     * ChannelPanel there.
     */
    public static GroupList channelList = new GroupList();
    public static long rxDelta;
    public static StatusUpdateTask statusTask;
    public static TimeShift timeShiftState = new TimeShift();
    public static Recorder recordState = new Recorder();

    public MySettings playerState;
    public Handler handler;
    public View rootLayout;
    public GVideoPlayer videoPlayer;
    public IjkVideoView backupPlayer;
    public TextView timeView;
    public TextView netSpeedView;
    public TextView clockView;
    public TextView infoView;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public ChannelPanel channelPanel;
    public PlayerOverlay overlay;
    public SettingsPopup settingsPopup;
    public SettingsState settingsState;
    public PlaybackController epgList;
    // Checks, once the 超时换源 time has passed, that the source was prepared.
    private final ActivityRunnable timeoutTask = new ActivityRunnable(this);
    private final Runnable hideInfo = () -> infoView.setVisibility(View.GONE);
    // Sources of the playing channel that failed since it was chosen.
    private int failedSources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        k.i.setContext(getApplicationContext());
        new ScreenMetrics(this);
        setContentView(R.layout.activity_player);
        // Must come before MySettings.get() and before anything reads the settings.
        MySettings.init(this);
        playerState = MySettings.get();
        instance = this;
        handler = new Handler(Looper.getMainLooper(), msg -> {
            // 1003 is the only message acted on, and it reloads the EPG. Every message is marked
            // handled.
            if (msg.what == 1003) {
                loadEpg();
            }
            return true;
        });
        rootLayout = findViewById(R.id.root_layout);
        videoPlayer = findViewById(R.id.video_player);
        backupPlayer = findViewById(R.id.ijk_player);
        timeView = findViewById(R.id.time_view);
        netSpeedView = findViewById(R.id.net_speed_view);
        infoView = findViewById(R.id.info_view);
        clockView = new TextView(this);
        overlay = new PlayerOverlay(this, videoPlayer, backupPlayer);
        // The overlay popup sits on rootLayout, whose visible bounds place it.
        overlay.popupWindow = new PlayerPopup(overlay.controlsView, rootLayout);
        overlay.controlsView.setFocusable(true);
        overlay.sourceListener = this;
        settingsPopup = new SettingsPopup(this);
        settingsPopup.listener = this;
        settingsPopup.popup = new PopupWindow(settingsPopup.menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        settingsState = new SettingsState(this);
        // The EPG list reaches the activity through these statics, and PlaybackController.release
        // clears them.
        PlaybackController.listener = (ChannelListCallback) this::playChannel;
        PlaybackController.callback = new ProgramCallback() {
            @Override
            public void appointProgram(int groupIndex, int channelIndex, int day, int position) {
                PlayerActivity.this.appointProgram(groupIndex, channelIndex, day, position);
            }

            @Override
            public void playProgram(int groupIndex, int channelIndex, int day, int position) {
                PlayerActivity.this.playProgram(groupIndex, channelIndex, day, position);
            }
        };
        // The players need their listeners before reloadChannel sets the first source.
        initPlayer();
        refreshState();
        statusTask = new StatusUpdateTask(this);
        // The status task is posted once here; onDestroy drops it together with the handler's
        // other callbacks.
        handler.post(statusTask);
        reloadChannel();
    }

    @Override
    protected void onDestroy() {
        // Removes the timeout check, hideInfo, the status task and queued messages, so none of
        // them runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        statusTask = null;
        stopPlayback();
        super.onDestroy();
    }

    /**
     * Reads the text at a URL (file: or http:), off the main thread, and hands it to the main
     * thread; nothing is handed on when it can't be read.
     */
    private void readUrl(String url, java.util.function.Consumer<String> done) {
        // Network reads must stay off the main thread, which Android forbids.
        new Thread(() -> {
            try {
                URLConnection connection = new URL(url).openConnection();
                // An empty user agent leaves the connection's default User-Agent in place.
                if (!playerState.getUserAgent().isEmpty()) {
                    connection.setRequestProperty("User-Agent", playerState.getUserAgent());
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(out);
                }
                // The whole body is decoded as UTF-8, whatever the server declares.
                String text = out.toString("UTF-8");
                // done runs on the main thread, where it touches views and the shared statics.
                handler.post(() -> done.accept(text));
            } catch (Exception e) {
                // Any failure, a bad URL included, only shows the message; done is never called.
                handler.post(() -> k.i.b("无法读取 " + url));
            }
        }).start();
    }

    /**
     * Loads the channel list from 节目地址, then plays the remembered channel and loads the EPG.
     */
    public void reloadChannel() {
        String url = playerState.getChannelUrl();
        // An empty 节目地址 loads nothing, and the current list stays.
        if (!url.isEmpty()) {
            readUrl(url, this::setChannelList);
        }
    }

    /**
     * Builds the groups from the channel list's JSON: favourites first, hidden groups left out, and
     * groups of another province than the chosen one left out.
     */
    public void setChannelList(String json) {
        GroupList list = new GroupList();
        ChannelGroup favorites = new ChannelGroup();
        favorites.name = "我的收藏";
        // The favourites group is always index 0, even when it is empty; setEpg skips it.
        list.add(favorites);
        AppConfig.channelGroups.clear();
        GroupList.provinces.clear();
        // The settings menu reads the group names and provinces when it is made: make it again.
        app.player.overlay.SettingsMenu.sharedInstance = null;
        try {
            JSONArray groups = new JSONArray(json);
            for (int i = 0; i < groups.length(); i++) {
                JSONObject object = groups.getJSONObject(i);
                String name = object.optString("name");
                String province = object.optString("province");
                // Names and provinces are collected from every group, hidden or not, so the menu
                // can offer them.
                AppConfig.channelGroups.add(name);
                if (!province.isEmpty() && !GroupList.provinces.contains(province)) {
                    GroupList.provinces.add(province);
                }
                // && binds tighter than ||, so a hidden group is skipped, and so is a group whose
                // set province differs from a chosen one.
                if (playerState.isCategoryHide(name) || !province.isEmpty()
                        && !playerState.getProvince().isEmpty() && !province.equals(playerState.getProvince())) {
                    continue;
                }
                ChannelGroup group = new ChannelGroup();
                group.name = name;
                group.password = object.optString("password");
                JSONArray channels = object.optJSONArray("channels");
                for (int j = 0; channels != null && j < channels.length(); j++) {
                    // Any malformed entry throws into the catch below, which keeps the old list.
                    Channel channel = new Channel(channels.getJSONObject(j));
                    // A favoured channel is the same object in both groups, so
                    // playChannel(Channel) finds it in its own group first.
                    channel.flagged = playerState.isChannelFavored(channel);
                    if (channel.flagged) {
                        favorites.channels.add(channel);
                    }
                    group.channels.add(channel);
                }
                list.add(group);
            }
        } catch (Exception e) {
            k.i.b("节目列表格式错误");
            // Returns before channelList is replaced, so the old list stays in use.
            return;
        }
        channelList = list;
        // The remembered indices count the favourites group as 0.
        GroupList.savedGroup = playerState.getCategoryIndex();
        GroupList.savedChannel = playerState.getChannelIndex();
        if (channelPanel == null) {
            channelPanel = new ChannelPanel(this, list);
            channelPanel.itemListener = this;
        } else {
            channelPanel.groups = list;
            channelPanel.restoreSelection();
        }
        // A fresh EPG list is built on the new groups, and clockView follows it.
        epgList = new PlaybackController(this, list);
        clockView = epgList.clockView;
        int group = GroupList.savedGroup;
        // Moves forward from the remembered group past empty groups, such as empty favourites.
        while (group < list.size() && list.get(group).channels.isEmpty()) {
            group++;
        }
        if (group < list.size()) {
            // The remembered channel is kept only in the remembered group and only while in range;
            // otherwise the first channel plays.
            int channel = group == GroupList.savedGroup && GroupList.savedChannel < list.get(group).channels.size()
                    ? GroupList.savedChannel : 0;
            playChannel(group, channel);
        } else {
            // Every group is hidden or empty: the channel that played is gone.
            stopPlayback();
        }
        // The channel objects are new, so the EPG is loaded again to fill them.
        loadEpg();
    }

    /**
     * Loads the EPG from its URL into the channels that it names.
     */
    public void loadEpg() {
        String url = playerState.getEpgUrl();
        if (!url.isEmpty()) {
            readUrl(url, this::setEpg);
        }
    }

    /**
     * Sorts each named channel's programs into the seven day slots, six days ago to today; a day
     * with programs can be played back.
     */
    public void setEpg(String json) {
        try {
            JSONObject epg = new JSONObject(json);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            List<String> days = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            // Slot 0 is six days ago and slot 6 is today, matched against the "date" field as
            // "yyyy-MM-dd".
            calendar.add(Calendar.DAY_OF_MONTH, -6);
            for (int i = 0; i < 7; i++) {
                days.add(dateFormat.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Group 0, the favourites, holds the same channels as their own groups.
            for (int i = 1; i < channelList.size(); i++) {
                for (Map.Entry<String, Channel> entry : channelList.getMap(i).entrySet()) {
                    // The EPG is keyed by channel name; channels it does not name keep the
                    // programs they had.
                    JSONArray programs = epg.optJSONArray(entry.getKey());
                    if (programs == null) {
                        continue;
                    }
                    List<ProgramGroup> slots = new ArrayList<>();
                    for (int day = 0; day < 7; day++) {
                        slots.add(new ProgramGroup());
                    }
                    for (int j = 0; j < programs.length(); j++) {
                        JSONObject program = programs.getJSONObject(j);
                        // Programs dated outside the seven days are dropped.
                        int day = days.indexOf(program.optString("date"));
                        if (day >= 0) {
                            slots.get(day).add(new Program(program.optString("start"), program.optString("end"),
                                    program.optString("title")));
                        }
                    }
                    for (ProgramGroup slot : slots) {
                        // Sorted as "HH:mm" text, which getCurrentIndex relies on as start order.
                        slot.sort((a, b) -> a.startTime.compareTo(b.startTime));
                        slot.replayable = !slot.isEmpty();
                    }
                    entry.getValue().programs = slots;
                }
            }
        } catch (Exception e) {
            k.i.b("EPG格式错误");
            return;
        }
        // An open list rebinds to show the new programs, and the banner updates only while it is
        // shown.
        if (epgList != null && epgList.isPlaying()) {
            epgList.refresh();
        }
        if (GroupList.isPlaying && infoView.getVisibility() == View.VISIBLE) {
            updateInfo();
        }
    }

    /**
     * Plays GroupList's group, channel and source, and remembers them.
     */
    public void playSelected() {
        Channel channel = channelList.getCurrentChannel();
        // A channel without sources plays nothing, and the playing state is left unchanged.
        if (channel.urls.isEmpty()) {
            return;
        }
        // A remembered line beyond this channel's sources falls back to the first.
        if (GroupList.urlIndex >= channel.urls.size()) {
            GroupList.urlIndex = 0;
        }
        // The selection becomes the playing one and is saved, so the next start resumes here.
        GroupList.playingGroupIndex = GroupList.playingGroup = GroupList.savedGroup = GroupList.groupIndex;
        GroupList.playingChannelIndex = GroupList.playingChannel = GroupList.savedChannel = GroupList.channelIndex;
        // A live source ends any playback or timeshift session.
        GroupList.hasPlayback = false;
        playerState.saveCategoryIndex(GroupList.groupIndex);
        playerState.saveChannelIndex(GroupList.channelIndex);
        AppConfig.timeshiftMode = false;
        AppConfig.lookbackPlaying = false;
        startPlayback(this, channel.urls.get(GroupList.urlIndex), GroupList.urlIndex, channel.channelName,
                playerState.getUserAgent(), channel.getCurrentProgramTitle());
    }

    /**
     * Hands the URL of one source to the player shown, shows the channel's banner and arms the
     * 超时换源 check.
     */
    public static void startPlayback(PlayerActivity activity, String url, int line, String channelName,
                                     String userAgent, String title) {
        AppConfig.liveUrl = url;
        AppConfig.currentTitle = title;
        GroupList.playUrl = url;
        GroupList.playingLine = line;
        GroupList.isPlaying = true;
        // Until the source is prepared, so that StatusUpdateTask keeps the remembered position.
        GroupList.isPaused = true;
        activity.backupPlayer.setUserAgent(userAgent);
        activity.shownPlayer().setVideoPath(url);
        activity.updateInfo();
        // Drops any earlier check, so only the newest source is timed.
        activity.handler.removeCallbacks(activity.timeoutTask);
        // 超时换源 position p waits (p + 1) * 5 s, so 0 gives 5 s and 3 gives 20 s.
        activity.handler.postDelayed(activity.timeoutTask, (activity.playerState.getTimeOut() + 1) * 5000L);
    }

    /**
     * Plays a channel of a group with its remembered source; a closed channel panel moves to it.
     */
    public void playChannel(int groupIndex, int channelIndex) {
        GroupList.groupIndex = groupIndex;
        GroupList.channelIndex = channelIndex;
        Channel channel = channelList.getCurrentChannel();
        // Each new channel starts on its remembered source, or on the first when sources are not
        // remembered.
        GroupList.urlIndex = playerState.isRememberURLIndex() ? playerState.getUrlIndex(channel) : 0;
        // A new channel starts with a fresh count of failed sources.
        failedSources = 0;
        playSelected();
        // An open panel keeps the user's selection; only a closed panel follows the playing
        // channel.
        if (channelPanel != null && !channelPanel.isPopupShowing()) {
            channelPanel.restoreSelection();
        }
        if (epgList != null && epgList.isPlaying()) {
            epgList.refresh();
        }
    }

    /**
     * Plays a channel found in the groups, its own group before the favourites.
     */
    public void playChannel(Channel channel) {
        // Searches from the last group down, so the favourites at 0 come last and a favoured
        // channel plays in its own group.
        for (int i = channelList.size() - 1; i >= 0; i--) {
            int index = channelList.get(i).channels.indexOf(channel);
            if (index >= 0) {
                playChannel(i, index);
                return;
            }
        }
    }

    /**
     * Plays a channel of the group shown in the channel panel.
     */
    public void switchChannel(int index) {
        playChannel(ChannelPanel.selectedGroup, index);
    }

    /**
     * A row of the channel panel was chosen; the hint row of a locked group plays nothing.
     */
    @Override
    public void onItemSelected(int groupIndex, int channelIndex) {
        // Only a group without a password plays, and the panel stays open otherwise.
        if (channelList.get(groupIndex).password.isEmpty()) {
            playChannel(groupIndex, channelIndex);
            channelPanel.popup.dismiss();
        }
    }

    /**
     * Shows a group in the channel panel.
     */
    public void setChannelGroup(ChannelGroup group) {
        // indexOf compares with equals; a group not in the current list is ignored.
        int index = channelList.indexOf(group);
        if (index >= 0) {
            ChannelPanel.selectedGroup = index;
            channelPanel.showGroup(index);
        }
    }

    /**
     * Steps to the next (1) or previous (-1) channel, within the playing group or, with 跨选分类,
     * across groups.
     */
    public void stepChannel(int step) {
        int group = GroupList.playingGroupIndex;
        int channel = GroupList.playingChannelIndex + step;
        // Past either end of the group, the step wraps within the group, or with 跨选分类 moves on to
        // another group.
        if (channel < 0 || channel >= channelList.get(group).channels.size()) {
            if (playerState.isSwitchChannelInAll()) {
                // Skips groups with no channels or with a password.
                do {
                    group = (group + step + channelList.size()) % channelList.size();
                } while (channelList.get(group).channels.isEmpty() || !channelList.get(group).password.isEmpty());
            }
            // Down lands on the group's first channel and up on its last.
            channel = step > 0 ? 0 : channelList.get(group).channels.size() - 1;
        }
        playChannel(group, channel);
    }

    /**
     * The 超时换源 time passed: a source that is not prepared yet gives way to the next one.
     */
    public void runScheduled() {
        // isReady is false when the source was not prepared within the wait.
        if (!shownPlayer().isReady()) {
            nextSource();
        }
    }

    /**
     * Plays the playing channel's next source, until each one has failed once.
     */
    public void nextSource() {
        // The pending check is dropped first, so an error and a timeout don't both move on.
        handler.removeCallbacks(timeoutTask);
        Channel channel = channelList.get(GroupList.playingGroupIndex).channels.get(GroupList.playingChannelIndex);
        // Counts this failure. With three sources, the first two failures move on and the third
        // stops here.
        if (++failedSources >= channel.urls.size()) {
            return;
        }
        GroupList.groupIndex = GroupList.playingGroupIndex;
        GroupList.channelIndex = GroupList.playingChannelIndex;
        GroupList.urlIndex = (GroupList.playingLine + 1) % channel.urls.size();
        if (playerState.isRememberURLIndex()) {
            playerState.saveUrlIndex(channel, GroupList.urlIndex);
        }
        playSelected();
    }

    /**
     * Plays the playing channel again, on the player view now chosen.
     */
    public void refresh() {
        if (GroupList.isPlaying) {
            // stopPlayback clears isPlaying, and playSelected sets it again.
            stopPlayback();
            GroupList.groupIndex = GroupList.playingGroupIndex;
            GroupList.channelIndex = GroupList.playingChannelIndex;
            // The same source plays again, and failedSources is kept.
            GroupList.urlIndex = GroupList.playingLine;
            playSelected();
        }
    }

    public void stopPlayback() {
        handler.removeCallbacks(timeoutTask);
        videoPlayer.release();
        backupPlayer.release(true);
        GroupList.isPlaying = false;
    }

    /**
     * Sets both players' listeners and shows the one that 解码方式 chooses.
     */
    public void initPlayer() {
        // Both surfaces get the listeners, so switching 解码方式 needs no rewiring.
        for (GVideoPlayer player : new GVideoPlayer[]{videoPlayer, backupPlayer.surface}) {
            player.setOnErrorListener((mp, what, extra) -> {
                // An error moves on to the next source; returning true marks the error as handled.
                nextSource();
                return true;
            });
            player.setOnPreparedListener(mp -> {
                // A prepared source resets the failure count and clears the paused flag that
                // startPlayback set.
                failedSources = 0;
                GroupList.isPaused = false;
                // Keyed by channel name; a value of 0 or less means no position was saved.
                long position = playerState.getSeekPos(channelList.getCurrentChannel().channelName);
                // A lookback URL starts at its own time, not at the channel's remembered position.
                if (playerState.isRememberPlay() && position > 0 && !AppConfig.lookbackPlaying) {
                    mp.seekTo(position);
                }
            });
        }
        updateViews();
    }

    /**
     * 软解 and 硬解 play on the main view, the other modes on the second one.
     */
    public void updateViews() {
        // Modes 0 and 1 use the main view, and higher modes use the second one.
        boolean main = playerState.getMediaCodec() <= 1;
        videoPlayer.setVisibility(main ? View.VISIBLE : View.GONE);
        backupPlayer.setVisibility(main ? View.GONE : View.VISIBLE);
    }

    /**
     * The surface that plays: the main view's, or the second view's when that one is shown.
     */
    public GVideoPlayer shownPlayer() {
        // Chosen by visibility, so updateViews must run before a source is set.
        return videoPlayer.getVisibility() == View.VISIBLE ? videoPlayer : backupPlayer.surface;
    }

    public void updateLayout() {
        videoPlayer.setScreenScale(playerState.getScreenScale());
        backupPlayer.setScreenScale(playerState.getScreenScale());
    }

    /**
     * Shows the 背景接口 picture behind the player, or black.
     */
    public void refreshView() {
        // An empty path, or a file that cannot be decoded, gives black.
        Drawable background = playerState.getSplashPng().isEmpty() ? null : Drawable.createFromPath(playerState.getSplashPng());
        rootLayout.setBackground(background != null ? background : new ColorDrawable(Color.BLACK));
    }

    /**
     * Applies the saved settings again after they changed.
     */
    public void refreshState() {
        AppConfig.hideEpg = !playerState.isShowEpgList();
        updateLayout();
        refreshView();
        Intent service = new Intent(this, TVService.class);
        // The service runs only while isUseP2P is on.
        if (playerState.isUseP2P()) {
            startService(service);
        } else {
            stopService(service);
        }
    }

    /**
     * Shows the playing channel's number, name and programs for five seconds.
     */
    public void updateInfo() {
        Channel channel = channelList.getCurrentChannel();
        infoView.setText(channel.channelNumber + "  " + channel.channelName + "\n当前: " + channel.getCurrentProgramTitle()
                + "\n下一个: " + channel.getNextProgramTitle());
        infoView.setVisibility(View.VISIBLE);
        // Each call restarts the five seconds.
        handler.removeCallbacks(hideInfo);
        handler.postDelayed(hideInfo, 5000L);
    }

    @Override
    public void onSourceChanged() {
        // The shown surface's current path becomes the URL that a recording copies.
        GroupList.playUrl = shownPlayer().videoPath;
        updateInfo();
    }

    public void openSettings() {
        // The favourites group is always there, and may be all that is left: no channel, no lines.
        boolean channel = GroupList.groupIndex < channelList.size()
                && GroupList.channelIndex < channelList.getGroup().channels.size();
        settingsState.show(rootLayout, channel ? channelList.getCurrentChannel() : null);
    }

    @Override
    public void onExit() {
        finish();
    }

    /**
     * Opens the playback overlay, with a timeshift session when 开启时移 is on.
     */
    public void showOverlay() {
        // A session starts only once; an active session keeps its range.
        if (playerState.isShowSeekBack() && !timeShiftState.isActive()) {
            timeShiftState.activate();
        }
        // An overlay that is already open is only kept open longer.
        if (!overlay.popupWindow.isShowing()) {
            PlayerPopup.reshow((PlayerPopup) overlay.popupWindow);
            overlay.startProgressUpdates();
            overlay.controlsView.requestFocus();
        }
        overlay.scheduleAutoHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // channelPanel stays null until a channel list has loaded, so OK does nothing
                // before then.
                if (channelPanel != null) {
                    if (playerState.isShiJiListStyle()) {
                        epgList.show(rootLayout);
                    } else {
                        channelPanel.show();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (channelPanel != null) {
                    int step = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1;
                    // isReverseSwitchStyle swaps up and down.
                    stepChannel(playerState.isReverseSwitchStyle() ? -step : step);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Left and right open the overlay only while something plays; the key is then
                // passed on to step its bar.
                if (GroupList.isPlaying) {
                    showOverlay();
                    forwardToOverlay(event);
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                // When quick exit is off, this falls through to MENU, so back opens the settings
                // popup.
                if (playerState.isQuickExitStyle()) {
                    finish();
                    return true;
                }
            case KeyEvent.KEYCODE_MENU:
                settingsPopup.popup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up goes to the overlay only while it shows, pairing the key-down sent there.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && overlay.popupWindow.isShowing()) {
            forwardToOverlay(event);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A key reaches the overlay once it is laid out, so the first press steps the bar too.
     */
    private void forwardToOverlay(KeyEvent event) {
        KeyEvent key = new KeyEvent(event);
        overlay.controlsView.post(() -> overlay.controlsView.dispatchKeyEvent(key));
    }

    private Program program(int groupIndex, int channelIndex, int day, int position) {
        return channelList.get(groupIndex).channels.get(channelIndex).programs.get(day).get(position);
    }

    /**
     * Epoch seconds of an "HH:mm" time on a day slot (6 is today).
     */
    private static long epochSeconds(int day, String time) {
        Calendar calendar = Calendar.getInstance();
        // Day 6 is today and 0 is six days ago; day 5 with "20:30" gives yesterday at 20:30:00
        // local time.
        calendar.add(Calendar.DAY_OF_MONTH, day - 6);
        // time must be "HH:mm"; anything else throws from parseInt or from the array index.
        String[] parts = time.split(":");
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    /**
     * Books a program; StatusUpdateTask switches to it when it starts.
     */
    public void appointProgram(int groupIndex, int channelIndex, int day, int position) {
        Program program = program(groupIndex, channelIndex, day, position);
        // Saved with the program's start as epoch seconds.
        playerState.saveAppointmentChannel(groupIndex, channelIndex, day, position, epochSeconds(day, program.startTime));
        k.i.b(program.title + " 已预约");
        if (epgList.isPlaying()) {
            epgList.refresh();
        }
    }

    /**
     * Plays a past program back, from its start to its end, on its channel.
     */
    public void playProgram(int groupIndex, int channelIndex, int day, int position) {
        // Switches channel first, so the session is built from that channel's live URL.
        if (groupIndex != GroupList.playingGroupIndex || channelIndex != GroupList.playingChannelIndex) {
            playChannel(groupIndex, channelIndex);
        }
        Program program = program(groupIndex, channelIndex, day, position);
        // activate sets a three-hour 时移 range, and the program's own range and the 回看 type replace
        // it below.
        timeShiftState.activate();
        AppConfig.playbackType = "回看";
        AppConfig.rangeStart = epochSeconds(day, program.startTime);
        AppConfig.rangeEnd = epochSeconds(day, program.endTime);
        AppConfig.playTime = AppConfig.rangeStart;
        AppConfig.currentTitle = program.title;
        GroupList.hasPlayback = true;
        overlay.playTimeshift(AppConfig.rangeStart);
    }

    /**
     * The timeshift session on the playing channel: the overlay's bar then holds epoch seconds over
     * the last three hours and a seek plays a lookback URL.
     */
    public static class TimeShift {
        public boolean isActive() {
            return AppConfig.timeshiftMode;
        }

        public void activate() {
            String url = AppConfig.liveUrl;
            // Epoch seconds; the range is the last three hours, so a now of 10800 gives 0 to
            // 10800.
            long now = System.currentTimeMillis() / 1000L;
            AppConfig.timeshiftMode = true;
            AppConfig.playbackType = "时移";
            // Everything after the first '?' of the live URL, or empty when there is none.
            AppConfig.urlParams = url.contains("?") ? url.substring(url.indexOf('?') + 1) : "";
            AppConfig.rangeStart = now - 3 * 3600L;
            AppConfig.rangeEnd = now;
            AppConfig.playTime = now;
        }
    }

    /**
     * Copies the playing stream into a file under the app's files folder.
     */
    public static class Recorder {
        private Thread thread;
        public File file;

        public boolean isRecording() {
            // Recording lasts as long as the copy thread does; a finished or failed copy reads
            // false.
            return thread != null && thread.isAlive();
        }

        public void startRecording() {
            String url = GroupList.playUrl;
            // Files go under files/record, named yyyyMMdd_HHmmss.ts from the local start time.
            File folder = new File(instance.getFilesDir(), "record");
            folder.mkdirs();
            file = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".ts");
            // A captured copy, so a later start that replaces file does not redirect this thread.
            File target = file;
            thread = new Thread(() -> {
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
                    // Copies until the stream ends; an error is only printed, and it ends the
                    // thread.
                    in.transferTo(out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            thread.start();
        }
    }
}
