// Stand-in for the P2P engine core com.zalmemex.engine.TVCore (a native engine). Own code: a
// singleton that records being initialised and started; it serves nothing.
package com.zalmemex.engine;

import android.content.Context;
import android.util.Log;

public class TVCore {

    private static final String TAG = "TVCore";
    private static final TVCore INSTANCE = new TVCore();

    private Context context;
    private boolean running;

    public static TVCore getInstance() {
        return INSTANCE;
    }

    /** Initialises the core; 0 on success, -1 without a context. */
    public synchronized int a(Context context) {
        if (context == null) {
            return -1;
        }
        this.context = context;
        return 0;
    }

    /** Starts the core once it is initialised. */
    public synchronized void b() {
        if (context == null) {
            Log.w(TAG, "TVCore not initialised");
            return;
        }
        running = true;
        Log.i(TAG, "TVCore started");
    }

    public synchronized void stop() {
        if (running) {
            running = false;
            Log.i(TAG, "TVCore stopped");
        }
    }
}
