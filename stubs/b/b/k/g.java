// Stand-in for the compat alert dialog the app names b.b.k.g, with its builder g.a.
// Own code: only the builder's create step, over android.app.AlertDialog.
package b.b.k;

import android.app.AlertDialog;
import android.content.Context;

public class g extends AlertDialog {

    protected g(Context context) {
        super(context);
    }

    public static class a {
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        /** Creates the dialog. */
        public g b() {
            return new g(context);
        }
    }
}
