package app.channel.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The programs of one day, in start order; replayable when the day can be played back.
 */
public class ProgramGroup extends ArrayList<Program> {
    public boolean replayable;

    /**
     * Index of the program airing at the current clock time, or -1 when none is.
     */
    public int getCurrentIndex() {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        // Walks back from the last program, so when two programs share a boundary minute the later
        // one wins.
        for (int i = size() - 1; i >= 0; i--) {
            Program program = get(i);
            // A program running past midnight, with endTime before startTime, never matches here.
            if (program.startTime.compareTo(now) <= 0 && now.compareTo(program.endTime) <= 0) {
                return i;
            }
        }
        return -1;
    }

    public String getCurrentTitle() {
        int index = getCurrentIndex();
        // When nothing airs now, the placeholder title is used.
        return index == -1 ? "精彩节目" : get(index).title;
    }
}
