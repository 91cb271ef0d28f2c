// Stand-in for the context helper the app names b.e.e.a (colour and drawable lookups).
package b.e.e;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a {

    /** The colour with the given resource id. */
    public static int a(Context context, int id) {
        return context.getColor(id);
    }

    /** The drawable with the given resource id. */
    public static Drawable c(Context context, int id) {
        return context.getDrawable(id);
    }
}
