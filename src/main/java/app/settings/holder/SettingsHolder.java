package app.settings.holder;

import app.decoder.DecoderHost;

/**
 * A decoder host's state: the listener told about the decoder, or null when there is none.
 */
public class SettingsHolder implements DecoderHost.Callback {

    /**
     * Declared as the interface; DecoderInfo is one implementation of it.
     */
    public Listener listener;

    /**
     * The type of the holder's listener.
     */
    public interface Listener {
    }
}
