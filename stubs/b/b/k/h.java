// Stand-in for the compat activity base class the app names b.b.k.h.
// Own code: an Activity that hands its application context to k.i for its toasts.
package b.b.k;

import android.os.Bundle;

public class h extends b.h.a.d_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        k.i.setContext(getApplicationContext());
    }
}
