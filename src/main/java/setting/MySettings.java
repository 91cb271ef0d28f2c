/*
 * Keeps the app's saved settings in the one SharedPreferences file named "settings", reached
 * through a single instance that init builds from the application context and get hands out. Typed
 * getters and setters map each value to a fixed key with its own default. Favourites and hidden
 * groups are string sets, and the per-channel source index and seek position use keys built from
 * the channel name. Every write goes through apply, so reads in the same process see it at once
 * while the disk write finishes in the background.
 */
package setting;

import android.content.Context;
import android.content.SharedPreferences;

import app.channel.model.Channel;

import java.util.HashSet;
import java.util.Set;

/**
 * The saved settings, kept in SharedPreferences. The on/off entries of the settings menu are
 * stored under their menu titles.
 */
public class MySettings {
    /**
     * Null until init runs, so get returns null before then.
     */
    private static MySettings instance;

    private final Context context;
    private final SharedPreferences prefs;

    private MySettings(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Sets the settings up from the app's context; called once when the activity starts.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // Built again only when there is no instance yet or the application context differs;
        // otherwise the existing instance and its preferences are kept.
        if (instance == null || instance.context != app) {
            instance = new MySettings(app);
        }
    }

    public static MySettings get() {
        return instance;
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private String getString(String key) {
        // A missing key reads as the empty string.
        return prefs.getString(key, "");
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private Set<String> getSet(String key) {
        // The returned set is copied because a set handed out by SharedPreferences must not be
        // changed; putInSet edits this copy and stores it back.
        return new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
    }

    /**
     * Adding a value already present or removing an absent one leaves the set unchanged, but it is
     * still written.
     */
    private void putInSet(String key, String value, boolean in) {
        Set<String> set = getSet(key);
        if (in) {
            set.add(value);
        } else {
            set.remove(value);
        }
        prefs.edit().putStringSet(key, set).apply();
    }

    /**
     * An on/off entry of the settings menu, by its title.
     */
    public boolean isOn(String title) {
        // A title never saved reads as off, except 列表EPG, which reads as on.
        return prefs.getBoolean(title, title.equals("列表EPG"));
    }

    public void toggle(String title) {
        // Flips what isOn reads, so the first toggle of 列表EPG stores false.
        prefs.edit().putBoolean(title, !isOn(title)).apply();
    }

    public void clear() {
        // Removes every key, so favourites, hidden groups, the booking and the per-channel indexes
        // go too.
        prefs.edit().clear().apply();
    }

    public boolean isShowTime() {
        return isOn("显示时间");
    }

    public boolean isShowNetSpeed() {
        return isOn("显示网速");
    }

    public boolean isShiJiListStyle() {
        return isOn("传统列表");
    }

    public boolean isShowEpgList() {
        return isOn("列表EPG");
    }

    public boolean isChannelNumHide() {
        return isOn("隐藏序号");
    }

    public boolean isEyeProtectMode() {
        return isOn("护眼模式");
    }

    public boolean isQuickExitStyle() {
        return isOn("快速退出");
    }

    public boolean isReverseSwitchStyle() {
        return isOn("换台反转");
    }

    public boolean isUseP2P() {
        return isOn("玩转原力");
    }

    public boolean isRememberPlay() {
        return isOn("记忆进度");
    }

    public boolean isRememberURLIndex() {
        return isOn("记忆多源");
    }

    public boolean isSwitchChannelInAll() {
        return isOn("跨选分类");
    }

    public boolean isShowSeekBack() {
        return isOn("开启时移");
    }

    public boolean isStartAtPowerOn() {
        return isOn("开机自启");
    }

    public boolean isUseWebDiy() {
        return isOn("开启传源");
    }

    public int getScreenScale() {
        return getInt("screen_scale", 0);
    }

    public void setScreenScale(int scale) {
        putInt("screen_scale", scale);
    }

    public int getMediaCodec() {
        return getInt("media_codec", 0);
    }

    public void setMediaCodec(int codec) {
        putInt("media_codec", codec);
    }

    /**
     * The index of the 超时换源 entry: 0 is 5 seconds, each next one 5 seconds more.
     */
    public int getTimeOut() {
        // Default 1, which is 10 seconds.
        return getInt("time_out", 1);
    }

    public void setTimeOut(int index) {
        putInt("time_out", index);
    }

    public int getChannelListStyle() {
        return getInt("list_style", 0);
    }

    public int getCategoryIndex() {
        return getInt("category_index", 1);
    }

    public void saveCategoryIndex(int index) {
        putInt("category_index", index);
    }

    public int getChannelIndex() {
        return getInt("channel_index", 0);
    }

    public void saveChannelIndex(int index) {
        putInt("channel_index", index);
    }

    public String getChannelUrl() {
        return getString("channel_url");
    }

    public void setChannelUrl(String url) {
        putString("channel_url", url);
    }

    public String getEpgUrl() {
        return getString("epg_url");
    }

    public void saveEpgUrl(String url) {
        putString("epg_url", url);
    }

    public String getSplashPng() {
        return getString("splash_png");
    }

    public void setSplashPng(String path) {
        putString("splash_png", path);
    }

    public String getUserAgent() {
        return getString("user_agent");
    }

    public void setUserAgent(String userAgent) {
        putString("user_agent", userAgent);
    }

    public String getProvince() {
        return getString("province");
    }

    public void setProvince(String province) {
        putString("province", province);
    }

    public boolean isCategoryHide(String name) {
        return getSet("hidden_categories").contains(name);
    }

    public void setCategoryHide(String name, boolean hide) {
        putInSet("hidden_categories", name, hide);
    }

    public boolean isChannelFavored(Channel channel) {
        // Favourites are stored by channel name, so channels with the same name share one mark;
        // the url_index_ and seek_pos_ keys are per name in the same way.
        return getSet("favorites").contains(channel.channelName);
    }

    public void setFavoredChannel(Channel channel, boolean favored) {
        putInSet("favorites", channel.channelName, favored);
    }

    public int getUrlIndex(Channel channel) {
        return getInt("url_index_" + channel.channelName, 0);
    }

    public void saveUrlIndex(Channel channel, int index) {
        putInt("url_index_" + channel.channelName, index);
    }

    public long getSeekPos(String channelName) {
        // Stored as an int and widened to long on read; a missing key reads as 0.
        return getInt("seek_pos_" + channelName, 0);
    }

    public void saveSeekPos(String channelName, int position) {
        putInt("seek_pos_" + channelName, position);
    }

    /**
     * Books a program: its group, channel, day slot and row, and its start in epoch seconds.
     */
    public void saveAppointmentChannel(int group, int channel, int day, int position, long startTs) {
        // One editor writes all five keys in a single apply, so the booking is stored as a whole.
        prefs.edit().putInt("appointment_1", group).putInt("appointment_2", channel)
                .putInt("appointment_3", day).putInt("appointment_4", position)
                .putLong("appoint_ts", startTs).apply();
    }

    /**
     * Part of the booking: 1 group, 2 channel, 3 day slot, 4 row; -1 when nothing is booked.
     */
    public int getAppointment(int part) {
        // Parts 1 to 4 give appointment_1 to appointment_4; any other part, or a cleared booking,
        // reads as -1.
        return getInt("appointment_" + part, -1);
    }

    public long getAppointTs() {
        // 0 when nothing is booked, not the -1 of getAppointment.
        return prefs.getLong("appoint_ts", 0);
    }

    public void clearAppointment() {
        prefs.edit().remove("appointment_1").remove("appointment_2").remove("appointment_3")
                .remove("appointment_4").remove("appoint_ts").apply();
    }
}
