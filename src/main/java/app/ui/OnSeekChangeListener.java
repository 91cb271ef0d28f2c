package app.ui;

/**
 * Seek listener type that IndicatorSeekBar accepts; PlayerOverlay hands in an empty one.
 */
public interface OnSeekChangeListener {
}
