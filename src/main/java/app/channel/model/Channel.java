/*
 * Builds a channel from a JSON object by splitting its source address list on '#', then fills a
 * default seven-entry program schedule so channels built this way have an entry at index 6 for the
 * title lookups. toJson writes the number, name and address list back out. The static methods take
 * Object arguments, cast them to concrete Android, player or activity types and forward a single
 * call, so a wrong argument type throws ClassCastException. decode builds a string from a slice of
 * a short array by XOR with a key.
 */
package app.channel.model;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.player.overlay.ChannelPanel;
import app.util.HostInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Channel {

    public int index;
    public String channelName;// 频道名称
    public String channelNumber;// 频道号码
    /**
     * Holds one address per entry after '#' splitting; toJson writes only this list, not
     * backupUrls.
     */
    public ArrayList<String> urls = new ArrayList<>();// 频道源地址集合
    public ArrayList<String> backupUrls = new ArrayList<>();

    public List<ProgramGroup> programs;// 节目单
    public String remark = "";
    public String tag;

    public boolean selected = false;
    public boolean flagged = false;
    public static boolean isEnabled = true;

    /**
     * If channel_urls is absent, optJSONArray returns null and the length call throws into the
     * catch. The catch overwrites number and name, but any addresses added before the error stay
     * in urls.
     */
    public Channel(JSONObject obj) {
        programs = new ArrayList<>();
        try {
            // 初始化频道号码
            channelNumber = obj.optString("channel_number");
            // 初始化频道名称
            channelName = obj.optString("channel_name");
            // 初始化频道源地址，可能包含多个源
            JSONArray urlArry = obj.optJSONArray("channel_urls");
            String url;
            for (int j = 0; j < urlArry.length(); j++) {
                url = urlArry.optString(j).trim();
                HostInfo.checkHost(url);
                // One entry may pack several sources joined by '#': " a#b# " is trimmed, split
                // into "a", "b" and "", and only the two non-empty parts are added.
                if (url.contains("#")) {
                    String[] multiUrl = url.split("#");
                    for (String uu : multiUrl) {
                        if (!uu.trim().isEmpty())
                            urls.add(uu.trim());
                    }
                } else
                    urls.add(url.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            channelNumber = "-1";
            channelName = "初始化错误";
        }

        // 默认节目单
        {
            // Seven entries are filled because the title getters read index 6; all seven refer to
            // the same ProgramGroup holding one all-day program.
            int part = 7;
            programs.clear();
            Program defaultProgram = new Program("00:00", "23:59", "精彩节目");
            ProgramGroup group = new ProgramGroup();
            group.add(defaultProgram);
            for (int i = 0; i < part; i++)
                programs.add(group);
        }
    }

    /**
     * Only one empty group is added, so both title getters return the default text for channels
     * built this way.
     */
    public Channel() {
        programs = new ArrayList<>();
        programs.clear();
        programs.add(new ProgramGroup());
    }

    // 以下静态方法将调用转发给传入的对象
    public static void setOnBufferingUpdateListener(Object player, Object listener) {
        ((IMediaPlayer) player).setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) listener);
    }

    public static int getIndex(Object holder) {
        return ((RecyclerView.ViewHolder) holder).getLayoutPosition();
    }

    public static StringBuilder append(Object builder, int value) {
        return ((StringBuilder) builder).append(value);
    }

    // 将数组片段逐个与 key 异或后转为字符串
    public static String decode(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        // Each char is the low 16 bits of data[offset + n] XOR key; offset + length beyond
        // data.length throws ArrayIndexOutOfBoundsException.
        for (int n = 0; n < length; n++) {
            chars[n] = (char) (data[offset + n] ^ key);
        }
        return new String(chars);
    }

    public static void setVideoPath(Object player, Object path) {
        ((GVideoPlayer) player).setVideoPath((String) path);
    }

    public static int zero() {
        return 0;
    }

    public static View findViewById(Object activity, int id) {
        return ((AppCompatActivity) activity).findViewById(id);
    }

    public static void reset(Object player) {
        ((IMediaPlayer) player).reset();
    }

    public static boolean onTouchEvent(Object detector, Object event) {
        return ((GestureDetector) detector).onTouchEvent((MotionEvent) event);
    }

    public static int getTop(Object view) {
        return ((View) view).getTop();
    }

    public static void reloadChannel(Object activity) {
        ((PlayerActivity) activity).reloadChannel();
    }

    public static void selectPanel(Object panel, int index) {
        ((ChannelPanel) panel).showGroup(index);
    }

    public static void updateInfo(Object activity) {
        ((PlayerActivity) activity).updateInfo();
    }

    /**
     * Returns null on JSONException; because urls is already split, feeding the result back into
     * the constructor gives the same address list.
     */
    public JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("channel_number", channelNumber);
            obj.put("channel_name", channelName);
            JSONArray array = new JSONArray();
            for (String cUrl : urls) {
                array.put(cUrl);
            }
            obj.put("channel_urls", array);
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCurrentProgramTitle() {
        // 无节目单则默认显示"精彩节目"
        if (programs.size() < 7) {
            return "精彩节目";
        }

        // Reads the seventh group, which the size check guarantees exists.
        return programs.get(6).getCurrentTitle();
    }

    public String getNextProgramTitle() {
        // 无节目单则默认显示"精彩节目"
        if (programs.size() < 7)
            return "精彩节目";

        ProgramGroup nowPgroup = programs.get(6);
        int currentIndex = nowPgroup.getCurrentIndex();
        // 无法找到当前节目或已是最后一个
        if (currentIndex == -1 || currentIndex >= nowPgroup.size() - 1)
            return "精彩节目";
        else
            return nowPgroup.get(currentIndex + 1).title;
    }
}
