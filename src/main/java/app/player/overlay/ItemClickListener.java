package app.player.overlay;

/**
 * Reports a click on a row of one of the overlay lists, by its position.
 */
public interface ItemClickListener {
    /**
     * This is a single-method interface, so a lambda can be passed.
     */
    void onItemClick(int position);
}
