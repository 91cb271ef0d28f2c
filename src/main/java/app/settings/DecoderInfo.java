package app.settings;

import app.settings.holder.SettingsHolder;

/**
 * Names the decoder in use, for the listener slot of a SettingsHolder.
 */
public class DecoderInfo implements SettingsHolder.Listener {

    /**
     * Set once in the constructor; it is null if null is passed.
     */
    private final String decoderName;

    public DecoderInfo(String decoderName) {
        this.decoderName = decoderName;
    }

    public String getDecoderName() {
        return decoderName;
    }
}
