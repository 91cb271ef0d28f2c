// Stand-in for the P2P engine net.media.mpc: gives the local address at which the engine would
// serve a channel id. Own code; it serves nothing itself.
package net.media;

import android.net.Uri;

public class mpc {

    private static final String HOST = "localhost";
    private static final int PORT = 9906;
    private static final mpc INSTANCE = new mpc();

    public static mpc getInstance() {
        return INSTANCE;
    }

    /** The local address that serves the given id, e.g. http://localhost:9906/abc. */
    public String getUrl(String id) {
        return "http://" + HOST + ":" + PORT + "/" + Uri.encode(id);
    }
}
