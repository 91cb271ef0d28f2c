// Stand-in for the list widget the app uses under the obfuscated name b.l.c.s (a recycler-style
// list view). Own code written from the callers: a plain vertical list that keeps one row view per
// item inside a ScrollView; no recycling, no animation.
package b.l.c;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class s extends ScrollView {

    /** The scroll state handed to scroll listeners: scrolls here take effect at once. */
    private static final int SCROLL_STATE_IDLE = 0;

    private final LinearLayout rows;
    private final List<z> holders = new ArrayList<>();
    private final List<q> scrollListeners = new ArrayList<>();
    private e adapter;
    private m layout;
    private j animator;
    private int pendingPosition = -1;

    public s(Context context) {
        super(context);
        rows = init(context);
    }

    public s(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = init(context);
    }

    private LinearLayout init(Context context) {
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The list itself never takes focus; its rows are ordinary views.
        setFocusable(false);
        setSmoothScrollingEnabled(false);
        layout = new m();
        layout.list = this;
        return inner;
    }

    /** Shows the adapter's items: one holder per row, created and bound right away. */
    public void setAdapter(e adapter) {
        if (this.adapter != null && this.adapter.a_3.list == this) {
            this.adapter.a_3.list = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.a_3.list = this;
        }
        rebuild();
    }

    public m getLayoutManager() {
        return layout;
    }

    public void setLayoutManager(m manager) {
        if (layout != null && layout.list == this) {
            layout.list = null;
        }
        layout = manager != null ? manager : new m();
        layout.list = this;
    }

    public void setItemAnimator(j animator) {
        this.animator = animator;
    }

    /** Adds a listener told about every scroll of this list. */
    public void a(q listener) {
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    /** Scrolls so that the row at position is shown. */
    public void d(int position) {
        scrollToRow(position);
    }

    /** The row view that holds the given view (the view itself when it is a row), or null. */
    public View b(View view) {
        View v = view;
        while (v != null) {
            ViewParent parent = v.getParent();
            if (parent == rows) {
                return v;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /** The holder of the row that holds the given view, or null. */
    public z c(View view) {
        View row = b(view);
        if (row == null) {
            return null;
        }
        int index = rows.indexOfChild(row);
        return index >= 0 && index < holders.size() ? holders.get(index) : null;
    }

    /** Key moves are left to the rows and the framework's focus search. */
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (q listener : new ArrayList<>(scrollListeners)) {
            listener.a(this, SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingPosition >= 0) {
            int position = pendingPosition;
            pendingPosition = -1;
            showRow(position);
        }
    }

    private void rebuild() {
        rows.removeAllViews();
        holders.clear();
        pendingPosition = -1;
        int count = adapter == null ? 0 : adapter.a();
        for (int i = 0; i < count; i++) {
            z holder = adapter.a(rows, 0);
            holder.pos = i;
            holders.add(holder);
            rows.addView(holder.a_3);
            adapter.a(holder, i);
        }
    }

    private void rebind(int start, int count) {
        if (adapter == null) {
            return;
        }
        if (adapter.a() != holders.size()) {
            rebuild();
            return;
        }
        for (int i = Math.max(0, start); i < start + count && i < holders.size(); i++) {
            adapter.a(holders.get(i), i);
        }
    }

    private void scrollToRow(int position) {
        if (position < 0 || position >= rows.getChildCount()) {
            return;
        }
        if (!isLaidOut() || isLayoutRequested()) {
            // Rows have no place yet: scroll once they are laid out.
            pendingPosition = position;
            return;
        }
        showRow(position);
    }

    private void showRow(int position) {
        if (position >= rows.getChildCount()) {
            return;
        }
        View row = rows.getChildAt(position);
        int top = rows.getTop() + row.getTop();
        int bottom = rows.getTop() + row.getBottom();
        int shownTop = getScrollY();
        int shownBottom = shownTop + getHeight() - getPaddingTop() - getPaddingBottom();
        if (top < shownTop || bottom > shownBottom) {
            // A row out of sight is brought to the top (as far as the list can scroll).
            scrollTo(getScrollX(), top);
        }
    }

    /** The adapter: item count, row creation and row binding. */
    public static abstract class e {
        public final f a_3 = new f();

        public abstract int a();

        public abstract z a(ViewGroup parent, int viewType);

        public abstract void a(z holder, int position);

        /** Binds the row at position again. */
        public void a(int position) {
            a_3.a(position, 1);
        }
    }

    /** Tells the list an adapter is attached to that rows changed. */
    public static class f {
        s list;

        /** Binds count rows from start again; a changed item count rebuilds all rows. */
        public void a(int start, int count) {
            if (list != null) {
                list.rebind(start, count);
            }
        }
    }

    /** The holder of one row view. */
    public static abstract class z {
        public final View a_3;
        int pos = -1;

        public z(View view) {
            if (view == null) {
                throw new IllegalArgumentException("row view is null");
            }
            a_3 = view;
        }

        /** The row's current position. */
        public int c() {
            return pos;
        }

        /** The row's current position. */
        public int d() {
            return pos;
        }
    }

    /** Places the rows; here only scrolling to a row. */
    public static class m {
        s list;

        /** Scrolls the list this manager belongs to so the row at position is shown. */
        public void g(int position) {
            if (list != null) {
                list.scrollToRow(position);
            }
        }

        /** The row view at position, or null. */
        public View c(int position) {
            return list == null || position < 0 || position >= list.rows.getChildCount() ? null : list.rows.getChildAt(position);
        }
    }

    /** Item animator type; rows here change without animation. */
    public static class j {
    }

    /** Scroll listener. */
    public static abstract class q {
        public void a(s list, int state) {
        }
    }
}
