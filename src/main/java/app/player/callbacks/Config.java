package app.player.callbacks;

/**
 * The configuration handed to ComparatorHelper's constructor, which ignores it; it holds nothing.
 */
public class Config {
}
