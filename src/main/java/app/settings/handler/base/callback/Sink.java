package app.settings.handler.base.callback;

import java.io.IOException;

/**
 * Receives an error with the code of the task that failed.
 */
public interface Sink {

    /**
     * code is the value that the failing RetryTask carried in its code field.
     */
    void onError(int code, IOException e);
}
