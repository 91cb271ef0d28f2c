package app.app.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared playback state: the timeshift/lookback session (times in epoch seconds), the live URL it
 * is built from, the channel group names and whether the EPG line is hidden.
 */
public class AppConfig {

    /** True while the overlay's seek bar follows a timeshift session rather than the media. */
    public static boolean timeshiftMode;
    /** True once a lookback URL has been handed to the player. */
    public static boolean lookbackPlaying;
    /** True hides the program line in the channel list. */
    public static boolean hideEpg;

    /** The timeshift position. */
    public static long playTime;
    /** The start of the timeshift range. */
    public static long rangeStart;
    /** The end of the timeshift range. */
    public static long rangeEnd;

    /** The live URL lookback URLs are built from. */
    public static String liveUrl = "";
    /** Query parameters put back on the lookback URL, without a leading "?". */
    public static String urlParams = "";
    /** The kind of lookback; one holding "时移" asks for a 3-hour window. */
    public static String playbackType = "";
    /** The title shown beside the timeshift bar. */
    public static String currentTitle = "";

    /** The channel group names offered by the settings menu. */
    public static List<String> channelGroups = new ArrayList<>();
}
