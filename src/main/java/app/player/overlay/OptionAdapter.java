/*
 * Binds the entries of a SettingsMenu, each a SettingGroup shown by its title, to the rows of the
 * settings overlay's option list. How the selected row is marked depends on
 * SettingsState.activePanel. Taps are passed by position to an optional OnItemClickListener.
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

public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public SettingsMenu optionList;
    /**
     * Optional. When it is null, taps on rows are ignored.
     */
    public OnItemClickListener clickListener;

    public OptionAdapter(Context context, SettingsMenu optionList) {
        this.context = context;
        this.optionList = optionList;
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.option_item, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OptionViewHolder vh = (OptionViewHolder) holder;
        SettingGroup settingGroup = optionList.get(position);
        vh.titleText.setText(settingGroup.title);

        // Panel 1 marks the selected row with the focus drawable and keeps all text dark. Any
        // other panel leaves backgrounds transparent and marks the selected row with white text.
        // Both branches set the background, because recycled rows keep their previous one.
        if (SettingsState.activePanel == 1) {
            vh.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_dark));
            if (SettingsState.selectedSubIndex == position)
                vh.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.channel_list_item_focused));
            else
                vh.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        } else {
            vh.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            vh.titleText.setTextColor(ContextCompat.getColor(context, SettingsState.selectedSubIndex == position
                    ? R.color.white : R.color.gray_dark));
        }

        vh.itemView.setOnClickListener(v -> {
            if (clickListener != null)
                clickListener.onItemClick(position);
        });
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public OptionViewHolder(View view) {
            super(view);
            titleText =  view.findViewById(R.id.option_title);
            // Text size is in raw pixels and each row is iconSize pixels high. Both are fixed when
            // the holder is created, not on bind.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = ScreenMetrics.iconSize;
            view.setLayoutParams(lp);
        }
    }
}
