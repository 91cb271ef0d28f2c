// Stand-in for the view helper class androidx.core.view.ViewCompat: the one member the app calls.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
