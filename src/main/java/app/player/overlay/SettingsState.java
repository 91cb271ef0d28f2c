/*
 * Shows the settings menu as a popup at the screen's start edge, with groups on one side and the
 * chosen group's entries on the other, and turns a chosen entry into a saved setting plus an
 * action on the PlayerActivity. show builds the menu from the playing channel's sources and resets
 * the selection, then refresh rebinds both lists from the static indices. onKey and the adapters'
 * click listeners change those indices and call refresh again. apply dispatches on the group
 * title, and askText handles entries whose value is typed.
 */
package app.player.overlay;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import app.channel.model.Channel;
import app.channel.model.GroupList;
import app.player.ui.EpgSaveListener;

import com.player.activity.PlayerActivity;
import com.player.views.RVListView;
import com.wmdz.tv520.live.R;

import java.util.ArrayList;
import java.util.List;

import setting.MySettings;

/**
 * The settings menu: its groups on one side, the chosen group's entries on the other. The statics
 * hold the menu state that the adapters read when they bind.
 */
public class SettingsState {
    // 1 while the keys move through the groups, 0 while they move through the entries.
    public static int activePanel = 1;
    // The chosen group, and the chosen entry within it.
    public static int selectedSubIndex;
    public static int selectedGroupIndex;
    public static List<String> epgUrls = new ArrayList<>();

    public final PlayerActivity activity;
    public SettingsMenu menu;
    public View root;
    public RVListView groupList;
    public RVListView itemList;
    public PopupWindow popup;

    public SettingsState(PlayerActivity activity) {
        this.activity = activity;
        root = LayoutInflater.from(activity).inflate(R.layout.settings_menu, null);
        groupList = root.findViewById(R.id.settings_groups);
        itemList = root.findViewById(R.id.settings_items);
        root.setFocusable(true);
        // Only key-down events are handled, so each press acts once; when onKey returns false the
        // key is left to the rest of the view tree.
        root.setOnKeyListener((v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_DOWN && onKey(keyCode));
        popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(new PopupDismissHelper(this));
    }

    /**
     * Opens the menu on its first group, with the playing channel's sources as the lines.
     */
    public void show(View parent, Channel playing) {
        List<String> lineNames = new ArrayList<>();
        // One entry per source of the channel, so a position in the 线路选择 group maps straight to a
        // URL index; a null channel gives no lines.
        for (int i = 0; playing != null && i < playing.urls.size(); i++) {
            lineNames.add("");
        }
        // The menu is replaced on each show, so its lines follow the channel playing now.
        menu = SettingsMenu.updateLineNames(lineNames);
        activePanel = 1;
        selectedSubIndex = 0;
        selectedGroupIndex = 0;
        refresh();
        popup.showAtLocation(parent, Gravity.START, 0, 0);
        // root must hold focus for its key listener to receive the remote's keys.
        root.requestFocus();
    }

    public void refresh() {
        // Adapters are made anew on each refresh so that they bind the current static indices.
        OptionAdapter groups = new OptionAdapter(activity, menu);
        groups.clickListener = position -> {
            selectedSubIndex = position;
            selectedGroupIndex = 0;
            activePanel = 0;
            refresh();
        };
        groupList.setAdapter(groups);
        // Entries come from the group at selectedSubIndex, so a group change must reset
        // selectedGroupIndex before this runs, as both the click listener and onKey do.
        SettingsAdapter items = new SettingsAdapter(activity, menu.get(selectedSubIndex));
        items.clickListener = position -> {
            selectedGroupIndex = position;
            activePanel = 0;
            apply(position);
            refresh();
        };
        itemList.setAdapter(items);
        groupList.getLayoutManager().scrollToPosition(selectedSubIndex);
        itemList.getLayoutManager().scrollToPosition(selectedGroupIndex);
    }

    /**
     * Up and down move within the active side, right or OK on a group opens its entries, left
     * goes back to the groups and OK on an entry applies it.
     */
    public boolean onKey(int keyCode) {
        boolean ok = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
        int step = keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : 0;
        if (activePanel == 1) {
            if (step != 0) {
                // Adding menu.size() keeps the index non-negative before the modulo: with 5
                // groups, up from 0 gives (0 - 1 + 5) % 5 = 4, the last group.
                selectedSubIndex = (selectedSubIndex + step + menu.size()) % menu.size();
                selectedGroupIndex = 0;
            } else if (ok || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                activePanel = 0;
            } else {
                return false;
            }
        } else {
            int size = menu.get(selectedSubIndex).items.size();
            // An empty group has nothing to move through, so up and down fall through and are not
            // consumed.
            if (step != 0 && size > 0) {
                selectedGroupIndex = (selectedGroupIndex + step + size) % size;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                activePanel = 1;
            } else if (ok && size > 0) {
                apply(selectedGroupIndex);
            } else {
                return false;
            }
        }
        refresh();
        return true;
    }

    /**
     * Applies the entry at position of the chosen group.
     */
    public void apply(int position) {
        SettingGroup group = menu.get(selectedSubIndex);
        String item = group.items.get(position);
        MySettings settings = MySettings.get();
        switch (group.title) {
            case "线路选择":
                // The indices must be set before saveUrlIndex, because getCurrentChannel reads
                // groupIndex and channelIndex; playSelected then plays the chosen source, or
                // source 0 when position is past the channel's list.
                GroupList.groupIndex = GroupList.playingGroupIndex;
                GroupList.channelIndex = GroupList.playingChannelIndex;
                GroupList.urlIndex = position;
                if (settings.isRememberURLIndex()) {
                    settings.saveUrlIndex(PlayerActivity.channelList.getCurrentChannel(), position);
                }
                activity.playSelected();
                break;
            case "画面比例":
                settings.setScreenScale(position);
                activity.updateLayout();
                break;
            case "解码方式":
                settings.setMediaCodec(position);
                // initPlayer shows the view that 解码方式 picks, and refresh restarts the playing
                // channel on that view.
                activity.initPlayer();
                activity.refresh();
                break;
            case "超时换源":
                // Only saved here: the next startPlayback waits (position + 1) × 5 s before its
                // check, so position 2 gives 15000 ms.
                settings.setTimeOut(position);
                break;
            case "频道管理":
                // Flips the hidden flag of the group named by the entry; reloading rebuilds the
                // list, and setChannelList skips hidden groups.
                settings.setCategoryHide(item, !settings.isCategoryHide(item));
                activity.reloadChannel();
                break;
            case "省份选择":
                // setChannelList then leaves out groups whose province differs from this one.
                settings.setProvince(item);
                activity.reloadChannel();
                break;
            case "接口设置":
                askText(item);
                break;
            default:
                // 清除数据 resets the settings, then reapplies them, the player views and playback;
                // any other entry is handed to toggle by its text.
                if (item.equals("清除数据")) {
                    settings.clear();
                    activity.refreshState();
                    activity.initPlayer();
                    activity.refresh();
                } else {
                    settings.toggle(item);
                    activity.refreshState();
                }
        }
    }

    /**
     * Asks for the address or text of one 接口设置 entry and applies what is typed.
     */
    private void askText(String item) {
        MySettings settings = MySettings.get();
        EditText input = new EditText(activity);
        // The field starts with the current value; any entry other than the first three is taken
        // as the user agent.
        input.setText(item.equals("节目地址") ? settings.getChannelUrl() : item.equals("EPG接口") ? settings.getEpgUrl()
                : item.equals("背景接口") ? settings.getSplashPng() : settings.getUserAgent());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(item).setView(input)
                .setNegativeButton("取消", null);
        if (item.equals("EPG接口")) {
            builder.setPositiveButton("确定", new EpgSaveListener(activity, input));
            // This runs on every close of the dialog, cancel included, so the EPG is read again
            // either way.
            builder.setOnDismissListener(d -> activity.loadEpg());
        } else {
            builder.setPositiveButton("确定", (d, which) -> {
                // Text is trimmed before saving, so blank input stores an empty string, which
                // reloadChannel treats as no URL.
                String text = input.getText().toString().trim();
                if (item.equals("节目地址")) {
                    settings.setChannelUrl(text);
                    activity.reloadChannel();
                } else if (item.equals("背景接口")) {
                    settings.setSplashPng(text);
                    activity.refreshView();
                } else {
                    // The user agent is only stored; readUrl and startPlayback read it on their
                    // next call.
                    settings.setUserAgent(text);
                }
            });
        }
        builder.show();
    }

    /**
     * The menu closed: the next one opens on the groups again.
     */
    public void onPopupDismissed() {
        // selectedSubIndex is kept here, but show resets it to 0 anyway.
        activePanel = 1;
        selectedGroupIndex = 0;
    }
}
