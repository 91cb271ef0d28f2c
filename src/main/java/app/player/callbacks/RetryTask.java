package app.player.callbacks;

/**
 * A task whose failure is reported through ErrorNotifier: callback is the Sink told of the error,
 * code the value sent with it.
 */
public class RetryTask {

    /**
     * Typed as Object, so it must be cast to Sink before onError can be called.
     */
    public Object callback;
    public int code;
}
