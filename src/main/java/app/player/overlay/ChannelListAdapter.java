/*
 * Binds the channels of one ChannelGroup to the rows of a RecyclerView in the player's channel
 * list overlay. Each bind reads shared static state: PlaybackController's focused group, focused
 * channel and list style, GroupList's playing group and channel, AppConfig and MySettings. Rows
 * therefore change only when RecyclerView rebinds them after that state changes. A tap stores an
 * action in PlaybackController and asks its listener to play the row's channel, and a long tap
 * goes to the optional OnItemLongClickListener. The nested holder sizes each row view from
 * ScreenMetrics once, when the view is created.
 */
package app.player.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.app.common.AppConfig;
import app.channel.model.Channel;
import app.channel.model.ChannelGroup;
import app.channel.model.GroupList;

import com.airbnb.lottie.LottieAnimationView;
import com.player.activity.PlayerActivity;
import com.player.views.ScrollTextView;
import com.wmdz.tv520.live.R;

import setting.MySettings;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ChannelGroup channelGroup;
    /**
     * Loaded once in the constructor and shared by every flagged row, so it is not fetched again
     * on each bind.
     */
    public Drawable badgeDrawable;
    /**
     * Optional. When it is null, long taps are still consumed but do nothing.
     */
    public OnItemLongClickListener longClickListener;

    public ChannelListAdapter(Context context, ChannelGroup channelGroup) {
        this.context = context;
        this.channelGroup = channelGroup;
        badgeDrawable = context.getResources().getDrawable(R.drawable.star_badge);
    }

    @Override
    public int getItemCount() {
        // One row per channel. The list is read live on every call, so channelGroup.channels must
        // not change unless RecyclerView is notified.
        return channelGroup.channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the root view layout params of the
        // parent's type, which ChannelViewHolder reads and resizes.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChannelViewHolder vh = (ChannelViewHolder) holder;
        Channel channel = channelGroup.channels.get(position);
        vh.channelNumber.setText(channel.channelNumber);
        vh.channelName.setText(channel.channelName);

        // Rows without the seven day slots, or all rows when EPG is hidden, collapse the EPG line
        // instead of showing an empty one.
        if (AppConfig.hideEpg || channel.programs.size() < 7)
            vh.epgText.setVisibility(View.GONE);
        else {
            String title = channel.programs.get(6).getCurrentTitle();
            vh.epgText.setText(title);
            vh.epgText.setVisibility(View.VISIBLE);
        }

        // Each branch below sets visibility both ways, because a recycled holder keeps the state
        // of the last channel it showed.
        if (channel.flagged) {
            vh.badgeView.setImageDrawable(badgeDrawable);
            vh.badgeView.setVisibility(View.VISIBLE);
        } else
            vh.badgeView.setVisibility(View.GONE);

        if (MySettings.get().isChannelNumHide()) {
            vh.channelNumber.setVisibility(View.GONE);
            // With the number column hidden, the name and EPG text get a 20 px left inset in its
            // place. The else branch resets the inset to 0 for recycled rows.
            vh.channelName.setPadding(20, 0, 0, 0);
            vh.epgText.setPadding(20, 0, 0, 0);
        } else {
            vh.channelNumber.setVisibility(View.VISIBLE);
            vh.channelName.setPadding(0, 0, 0, 0);
            vh.epgText.setPadding(0, 0, 0, 0);
        }

        // A row is marked as playing only when the list shows the playing group. For example, with
        // group A playing channel 3, row 3 animates while A is focused, and no row animates while
        // another group is focused.
        if (GroupList.playingGroup == PlaybackController.focusedGroup && GroupList.playingChannel == position)
            vh.playingAnimation.setVisibility(View.VISIBLE);
        else
            vh.playingAnimation.setVisibility(View.GONE);

        // With style 1 the focused row gets a background drawable and a marquee name while all
        // text stays dark. With any other style every background stays transparent and only white
        // text marks the focused row.
        if (PlaybackController.listStyle == 1) {
            vh.epgText.setTextColor(ContextCompat.getColor(context,R.color.gray_dark));
            vh.channelName.setTextColor(ContextCompat.getColor(context,R.color.gray_dark));

            if (position == PlaybackController.focusedChannel) {
                vh.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.channel_list_item_focused));
                vh.channelName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                vh.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
                vh.channelName.setEllipsize(TextUtils.TruncateAt.END);
            }

        } else {
            vh.channelName.setEllipsize(TextUtils.TruncateAt.END);
            vh.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));

            vh.epgText.setTextColor(ContextCompat.getColor(context, position == PlaybackController.focusedChannel
                    ? R.color.white : R.color.gray_dark));
            vh.channelName.setTextColor(ContextCompat.getColor(context, position == PlaybackController.focusedChannel
                    ? R.color.white : R.color.gray_dark));
        }

        vh.itemView.setOnClickListener(v -> {
            // These action values are stored in PlaybackController before the play request. The
            // listener must implement PlayerActivity.ChannelListCallback, or the cast throws
            // ClassCastException.
            PlaybackController.actionType = 6;
            PlaybackController.actionArg = 0;
            ((PlayerActivity.ChannelListCallback) PlaybackController.listener).playChannel(PlaybackController.focusedGroup, position);
        });

        vh.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null)
                longClickListener.onItemLongClick(position);
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
    }

    /**
     * Sizes are applied once per created view and never on bind, so a change to ScreenMetrics
     * reaches only holders created after it.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView channelNumber, epgText;
        public ScrollTextView channelName;
        public LinearLayout container;
        public ImageView badgeView;
        public LottieAnimationView playingAnimation;

        public ChannelViewHolder(View view) {
            super(view);

            channelNumber = view.findViewById(R.id.channel_number);
            channelName = view.findViewById(R.id.channel_name);
            epgText = view.findViewById(R.id.epg_text);
            playingAnimation = view.findViewById(R.id.playing_animation);
            badgeView = view.findViewById(R.id.badgeView);
            container = view.findViewById(R.id.container);

            channelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit * 4 / 5);
            channelName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit);
            epgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit * 2 / 3);

            ViewGroup.LayoutParams lp = playingAnimation.getLayoutParams();
            // rowSpacing is an int, so these divisions truncate. With rowSpacing 99, the animation
            // is 39 px square, the badge 24 px square, the container 39 px wide and the row 99 px
            // high.
            lp.height = ScreenMetrics.rowSpacing * 2 / 5;
            lp.width = ScreenMetrics.rowSpacing * 2 / 5;
            playingAnimation.setLayoutParams(lp);

            lp = badgeView.getLayoutParams();
            lp.height = ScreenMetrics.rowSpacing / 4;
            lp.width = ScreenMetrics.rowSpacing / 4;
            badgeView.setLayoutParams(lp);

            lp = container.getLayoutParams();
            lp.width = ScreenMetrics.rowSpacing * 2 / 5;
            container.setLayoutParams(lp);

            lp = view.getLayoutParams();
            lp.height = ScreenMetrics.rowSpacing;
            view.setLayoutParams(lp);

            // 设置channelNumber宽度为 "12345"的宽度
            float widthF = channelNumber.getPaint().measureText("12345");
            // The measurement runs after setTextSize on the number, so the column width follows
            // the scaled text size and is the same for every row.
            lp = channelNumber.getLayoutParams();
            lp.width = (int) widthF;
            channelNumber.setLayoutParams(lp);
        }
    }
}
