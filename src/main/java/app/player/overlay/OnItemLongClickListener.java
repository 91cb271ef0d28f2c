package app.player.overlay;

/**
 * Reports a long press on a row of the EPG channel list, by its position.
 */
public interface OnItemLongClickListener {
    /**
     * This is a single-method interface, so a lambda can be passed.
     */
    void onItemLongClick(int position);
}
