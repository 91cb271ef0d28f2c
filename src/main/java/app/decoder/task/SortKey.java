package app.decoder.task;

import java.util.Comparator;

/**
 * A sort key: one long value; smaller values sort first.
 */
public class SortKey {

    public long value;

    /**
     * Orders keys by ascending value. A null key throws NullPointerException.
     */
    public static class SortKeyComparator implements Comparator<SortKey> {

        @Override
        public int compare(SortKey first, SortKey second) {
            // Long.compare cannot overflow, which a subtraction cast to int could for far-apart
            // values.
            return Long.compare(first.value, second.value);
        }
    }
}
