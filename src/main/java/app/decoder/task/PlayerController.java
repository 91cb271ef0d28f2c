package app.decoder.task;

import app.settings.holder.SettingsHolder;

/**
 * Owns the settings holder a PlayerStopTask checks; holder may be null.
 */
public class PlayerController {

    /**
     * Read by PlayerStopTask, which must allow for a null value.
     */
    public SettingsHolder holder;
}
