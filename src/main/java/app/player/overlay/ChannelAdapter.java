/*
 * Binds each channel of one group into a focusable row that shows a number, a name, a flag icon
 * and a playing animation, and passes focus, click, long-click and key events to optional
 * listeners along with the holder's current position. How a row looks depends on shared static
 * state. ChannelPanel.selectedChannel decides which bound row takes focus.
 * ChannelPanel.selectedGroup, compared with GroupList's playing indices, decides which row is
 * marked as playing. focusItem posts a rebind so that the focus set by the selection lands after
 * the current key event. Sizes come from ScreenMetrics when each holder is created.
 */
package app.player.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.model.Channel;
import app.channel.model.ChannelGroup;
import app.channel.model.GroupList;

import com.airbnb.lottie.LottieAnimationView;
import com.player.views.ScrollTextView;
import com.wmdz.tv520.live.R;

import setting.MySettings;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * All four listeners are optional; each handler checks for null first, so an unset listener
     * just drops that event.
     */
    public FocusListener focusListener;
    public ClickListener clickListener;
    public LongClickListener longClickListener;
    public KeyListener keyListener;

    public Context context;
    public ChannelGroup channelData;
    /**
     * One flag icon is loaded here and reused for every flagged row.
     */
    public Drawable icon;

    public ChannelAdapter(Context context, ChannelGroup channelData) {
        this.context = context;
        this.channelData = channelData;
        icon = this.context.getResources().getDrawable(R.drawable.rec_icon);
    }

    @Override
    public int getItemCount() {
        // Row count is the group's channel list size, so channelData.channels must not be null.
        return channelData.channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ChannelViewHolder holder1 = (ChannelViewHolder)holder;
        Channel item = channelData.channels.get(position);

        holder1.titleView.setText(item.channelNumber);
        holder1.subtitleView.setText(item.channelName);

        // Both branches set visibility because a recycled holder keeps whatever state its previous
        // row left.
        if (item.flagged) {
            holder1.iconView.setImageDrawable(icon);
            holder1.iconView.setVisibility(View.VISIBLE);
        } else {
            holder1.iconView.setVisibility(View.GONE);
        }

        // With numbers hidden, the name is indented by 50 dp instead. For example, at density 2.0
        // the padding is (int)(50 * 2.0 + 0.5) = 100 px; the +0.5 rounds to the nearest pixel.
        // Density comes from the system display metrics, not from the context.
        if (MySettings.get().isChannelNumHide()) {
            holder1.titleView.setVisibility(View.GONE);
            float scale = Resources.getSystem().getDisplayMetrics().density;
            int padding = (int)(50 * scale + 0.5f);
            holder1.subtitleView.setPadding(padding, 0, 0, 0);
        } else {
            holder1.titleView.setVisibility(View.VISIBLE);
            holder1.subtitleView.setPadding(0, 0, 0, 0);
        }

        // Binding the row whose index matches the selection pulls focus onto it, which is how
        // focusItem moves focus.
        if (position == ChannelPanel.selectedChannel) {
            holder1.itemView.requestFocus();
        }

        // The playing row shows the animation; its name is light blue, or white while the row
        // holds focus.
        if (ChannelPanel.selectedGroup == GroupList.playingGroupIndex && GroupList.playingChannelIndex == position) {
            holder1.animationView.setVisibility(View.VISIBLE);
            if(holder1.itemView.isFocused()) {
                holder1.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder1.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
            }
        } else {
            holder1.subtitleView.setTextColor(ContextCompat.getColor(context,R.color.white));
            holder1.animationView.setVisibility(View.GONE);
        }

        // Each bind resets the name to an end ellipsis; gaining focus switches it to marquee, so
        // only the focused row scrolls its full name.
        holder1.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        // The listener is replaced on every bind and captures this bind's position, which the
        // playing check on focus loss uses.
        holder1.itemView.setOnFocusChangeListener((v, focused) -> {
            if (focused) {
                holder1.subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                if (focusListener == null) return;
                // The focus listener is called before the name is recolored white.
                focusListener.onFocus(holder1.itemView, holder1.getAdapterPosition());
                holder1.subtitleView.setTextColor(ContextCompat.getColor(context,R.color.white));

            } else {
                holder1.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
                // On focus loss only the playing row is recolored light blue; other rows keep
                // their current text color.
                if (ChannelPanel.selectedGroup == GroupList.playingGroupIndex && GroupList.playingChannelIndex == position) {
                    holder1.subtitleView.setTextColor(ContextCompat.getColor(context,R.color.light_blue));
                } else {
                    return;
                }
            }
        });

        holder1.itemView.setOnClickListener(v -> {
            if (clickListener == null) return;
            // getAdapterPosition() returns the holder's current position, which stays valid after
            // items move, unlike the bound position.
            clickListener.onClick(holder1.itemView, holder1.getAdapterPosition());
        });

        holder1.itemView.setOnLongClickListener(v -> {
            // Always returns true, so the long click is consumed even with no listener, and no
            // plain click follows it.
            if (longClickListener == null) return true;
            longClickListener.onLongClick(holder1.itemView, holder1.getAdapterPosition());
            return true;
        });

        holder1.itemView.setOnKeyListener((v, keyCode, event) -> {
            // Returning false with no listener lets the framework handle the key as usual, such as
            // D-pad focus moves.
            if (keyListener == null) return false;
            return keyListener.onKey(v, keyCode, event, holder1.getAdapterPosition());
        });
    }

    /**
     * Rebinds one row once the key being handled is done, so the framework's own focus move for
     * that key comes first; binding the selected row gives it the focus.
     */
    public void focusItem(int position) {
        // notifyItemChanged runs on the main thread whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(() -> notifyItemChanged(position));
    }

    /**
     * Sizes its views once, at creation, from ScreenMetrics, so those values must be set before
     * the first row is created.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ScrollTextView subtitleView;
        public LottieAnimationView animationView;
        public ImageView iconView;
        public LinearLayout container;

        public ChannelViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.channel_num);
            subtitleView = view.findViewById(R.id.channel_name);
            // Sizes are in raw pixels (COMPLEX_UNIT_PX), so ScreenMetrics.textUnit is taken as
            // pixels.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit);
            animationView = view.findViewById(R.id.animation_view);
            iconView = view.findViewById(R.id.item_rec);
            container = view.findViewById(R.id.title_container);

            ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
            // The animation is a square two fifths of the row height; for example, itemHeight 100
            // gives 40 × 40 px, and integer division truncates.
            layoutParams.height=ScreenMetrics.itemHeight*2/5;
            layoutParams.width=ScreenMetrics.itemHeight*2/5;
            animationView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = iconView.getLayoutParams();
            // The flag icon is a square a quarter of rowSpacing, and the title container below is
            // two fifths of rowSpacing wide.
            layoutParams1.height=ScreenMetrics.rowSpacing/4;
            layoutParams1.width=ScreenMetrics.rowSpacing/4;
            iconView.setLayoutParams(layoutParams1);

            ViewGroup.LayoutParams layoutParams2 = container.getLayoutParams();
            layoutParams2.width = ScreenMetrics.rowSpacing*2/5;
            container.setLayoutParams(layoutParams2);

            Paint paint = titleView.getPaint();
            // The number column is fixed to the measured width of five digits at the current text
            // size, so numbers of up to five digits line up across rows.
            int w = (int)(paint.measureText("12345"));
            ViewGroup.LayoutParams layoutParams4 = titleView.getLayoutParams();
            layoutParams4.width = w;
            titleView.setLayoutParams(layoutParams4);

            ViewGroup.LayoutParams layoutParams3 = view.getLayoutParams();
            // Because the row was inflated with its parent and without attaching, it carries
            // layout params from that parent, so this is not null.
            layoutParams3.height = ScreenMetrics.itemHeight;
            view.setLayoutParams(layoutParams3);
        }
    }

    public interface ClickListener{
        void onClick(View v, int position);
    }

    public interface LongClickListener{
        void onLongClick(View v, int position);
    }

    public interface KeyListener{
        boolean onKey(View v, int keyCode, KeyEvent event, int position);
    }

    public interface FocusListener{
        void onFocus(View v, int position);
    }
}
