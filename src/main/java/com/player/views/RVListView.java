package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import b.l.c.s;

/**
 * The app's list view, with the item listener types its callers hand in.
 */
public class RVListView extends s {
    public RVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ItemClickListener {
        void onItemClick(View parent, View item);
    }

    public interface ItemListener {
        void onItemChanged(View parent, View item);
    }

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }
}
