package app.channel.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel list: its groups, favourites first, and the shared selection and playback state.
 */
public class GroupList extends ArrayList<ChannelGroup> {
    // The group and channel to play next; playSelected reads them.
    public static int groupIndex;
    public static int channelIndex;
    public static int urlIndex;
    // The remembered group and channel, which the channel panel opens at.
    public static int savedGroup;
    public static int savedChannel;
    // The group, channel and source line now playing.
    public static int playingGroupIndex;
    public static int playingChannelIndex;
    public static int playingGroup;
    public static int playingChannel;
    public static int playingLine;
    public static String playUrl = "";
    public static boolean isPlaying;
    public static boolean isPaused;
    public static boolean hasPlayback;
    public static long elapsedSeconds;
    public static long timeshiftSeconds;
    public static List<String> provinces = new ArrayList<>();

    public Channel getCurrentChannel() {
        // Throws when groupIndex or channelIndex is out of range, which is why openSettings checks
        // both before calling.
        return getGroup().channels.get(channelIndex);
    }

    public ChannelGroup getGroup() {
        return get(groupIndex);
    }

    /**
     * The channels of one group by name.
     */
    public Map<String, Channel> getMap(int index) {
        Map<String, Channel> map = new HashMap<>();
        for (Channel channel : get(index).channels) {
            // Channels sharing a name collapse to the last one, so setEpg fills programs only for
            // that one.
            map.put(channel.channelName, channel);
        }
        return map;
    }
}
