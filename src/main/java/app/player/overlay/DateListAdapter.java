/*
 * Shows seven day labels, the six previous weekdays oldest first and then today, and reports
 * clicks by position. Highlighting reads PlaybackController.viewMode and selectedDay: in mode 2
 * the selected day gets the selector background, and in other modes its text turns light blue.
 * Position 6 is always today, which matches ProgramListAdapter treating selectedDay 6 as the
 * current day.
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

import com.wmdz.tv520.live.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ItemClickListener listener;
    public Context context;
    public List<String> labels;

    public DateListAdapter(Context context) {
        this.context = context;
        labels = new ArrayList<>();
        String[] daysOfWeek = {"周日","周一","周二","周三","周四","周五","周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a 0-based index into
        // daysOfWeek.
        int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Worked example: on a Wednesday i = 3, and k = 1..6 gives indices 4, 5, 6, 0, 1, 2, which
        // is Thursday through Tuesday of the preceding days in order. The labels are built once
        // here and do not change if the date rolls over later.
        for (int k = 1; k < 7; ++k) {
            int x = (i + k)%7;
            labels.add(daysOfWeek[x]);
        }
        labels.add("今天");
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.date_item, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DateViewHolder holder1 = (DateViewHolder)holder;
        holder1.label.setText(labels.get(position));

        // Each branch sets both text color and background because recycled holders keep the
        // previous row's styling.
        if (PlaybackController.viewMode == 2) {
            if (PlaybackController.selectedDay == position) {
                holder1.label.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder1.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_channel));
            } else {
                holder1.label.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder1.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            if (PlaybackController.selectedDay == position) {
                holder1.label.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
            } else {
                holder1.label.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            holder1.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        // The click reports the position captured at bind time, which holds because the label list
        // never changes after construction.
        holder1.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public DateViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.label);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Every date row is rowSpacing pixels tall; params are not null since the row was
            // inflated against its parent.
            layoutParams.height = ScreenMetrics.rowSpacing;
            view.setLayoutParams(layoutParams);
        }
    }
}
