// Stand-in for the fragment-hosting activity base class the app names b.h.a.d_2.
// The app uses only what android.app.Activity already has.
package b.h.a;

import android.app.Activity;

public class d_2 extends Activity {
}
