// Stand-in for the helper the app names b.b.k.k.i: a short toast, a state check and a string
// pass-through. Own code written from the callers.
package b.b.k;

import android.content.Context;
import android.widget.Toast;

public class k {

    public static class i {
        private static Context context;

        public static void setContext(Context appContext) {
            context = appContext;
        }

        /** Shows the message as a short toast; does nothing before an activity has set the context. */
        public static void b(Object msg) {
            if (context == null) {
                return;
            }
            Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
        }

        /** State check: throws IllegalStateException when state is false. */
        public static void b(boolean state) {
            if (!state) {
                throw new IllegalStateException();
            }
        }

        /** Returns the text unchanged (its callers hand the string through as is). */
        public static String g(String text) {
            return text;
        }
    }
}
