package app.player.callbacks;

import app.decoder.task.SortKey;

/**
 * An entry that ComparatorHelper orders by its key.
 */
public class SortEntry {

    /**
     * A null key cannot be ordered by SortKeyComparator, which throws NullPointerException.
     */
    public SortKey key;
}
