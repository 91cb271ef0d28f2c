package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list view, with the item listener types its callers hand in.
 */
public class RVListView extends RecyclerView {
    /**
     * Rows stack in a single vertical column.
     */
    public RVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // Rows are rebound in place, with no change animation, so a rebound row keeps its focus.
        setItemAnimator(null);
    }

    /**
     * Gets the list and the row that was clicked.
     */
    public interface ItemClickListener {
        void onItemClick(View parent, View item);
    }

    public interface ItemListener {
        void onItemChanged(View parent, View item);
    }

    /**
     * Gets the clicked row and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }
}
