package app.decoder;

/**
 * Holds the state DecoderInitializedTask reports from; that task expects a SettingsHolder there.
 */
public class DecoderHost {

    /**
     * Declared as the interface, so any Callback can be stored here.
     */
    public Callback state;

    /**
     * The type of the host's state.
     */
    public interface Callback {
    }
}
