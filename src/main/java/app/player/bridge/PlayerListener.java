package app.player.bridge;

/**
 * A listener registered with a PlayerBridge.
 */
public interface PlayerListener {
}
