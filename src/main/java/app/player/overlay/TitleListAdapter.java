/*
 * Lists channel group names from GroupList and reports clicks by position. The highlighted group
 * follows PlaybackController.playingGroup: in viewMode 0 it gets the selector background with
 * white text, and in other modes a transparent background with light blue text. Text size and row
 * height come from ScreenMetrics when each holder is created.
 */
package app.player.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.model.GroupList;

import com.wmdz.tv520.live.R;

public class TitleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ItemClickListener listener;
    public Context context;
    public GroupList items;

    public TitleListAdapter(Context context, GroupList channelGroups) {
        this.context = context;
        this.items = channelGroups;
    }

    @Override
    public int getItemCount() {
        // One row per group in the GroupList.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.title_item, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TitleViewHolder holder1 = (TitleViewHolder)holder;
        holder1.titleView.setText(items.get(position).name);

        // Both branches set text color and background, because recycled holders keep the previous
        // row's styling.
        if (PlaybackController.viewMode == 0) {
            holder1.titleView.setTextColor(ContextCompat.getColor(context,R.color.white));
            if (position == PlaybackController.playingGroup) {
                holder1.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_channel));
            } else {
                holder1.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            holder1.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (position == PlaybackController.playingGroup) {
                holder1.titleView.setTextColor(ContextCompat.getColor(context,R.color.light_blue));
            } else {
                holder1.titleView.setTextColor(ContextCompat.getColor(context,R.color.white));
            }
        }
        // The click reports the position captured at this bind; with no listener set, the click is
        // dropped.
        holder1.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit);
            // Height is set on the title view's params, not the row's, so the row wraps the title
            // at rowSpacing pixels.
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.height = ScreenMetrics.rowSpacing;
            titleView.setLayoutParams(layoutParams);
        }
    }
}
