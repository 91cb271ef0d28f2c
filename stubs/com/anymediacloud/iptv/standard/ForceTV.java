// Stand-in for the P2P engine com.anymediacloud.iptv.standard.ForceTV. Own code: records whether it
// was started and on which port; it serves nothing.
package com.anymediacloud.iptv.standard;

public class ForceTV {

    private boolean running;
    private int port;

    public synchronized void start(int port) {
        this.port = port;
        running = true;
    }

    /** Stops the engine; 0 when it was running, -1 otherwise. */
    public synchronized int stop() {
        if (!running) {
            return -1;
        }
        running = false;
        return 0;
    }
}
