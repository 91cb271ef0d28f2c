package com.zalmemex.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.engine.CoreStarter;
import app.thread.NamedThreadFactory;

/**
 * Runs the P2P core: on creation it starts CoreStarter on its own thread, on destruction it stops
 * the core. Nothing binds to it.
 */
public class TVService extends Service {

    /**
     * The core runs off the main thread, on a thread named TVCore.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per service instance, so the core is started once.
        new NamedThreadFactory("TVCore").newThread(new CoreStarter(this)).start();
    }

    @Override
    public void onDestroy() {
        // The core is stopped before the service finishes its own teardown.
        TVCore.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses any bind.
        return null;
    }
}
