/*
 * Lists one channel's programs for the day in PlaybackController.selectedDay, where 6 is today and
 * lower indices are earlier days, as in DateListAdapter. For today, rows are labelled live,
 * bookable or replay relative to programs.getCurrentIndex(); earlier days show replay when that
 * day's ProgramGroup is replayable. Colors are set in passes: status color, then the mark color
 * for the program being replayed, then the viewMode 3 selection, each pass able to override the
 * one before. Clicks either book a future program or start playback through the
 * PlayerActivity.ProgramCallback held in PlaybackController.callback.
 */
package app.player.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.model.Channel;
import app.channel.model.ProgramGroup;
import app.channel.model.GroupList;
import app.channel.model.Program;

import com.player.activity.PlayerActivity;
import com.player.views.ScrollTextView;
import com.wmdz.tv520.live.R;

import setting.MySettings;

public class ProgramListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public Channel items;

    public ProgramListAdapter(Context context, Channel channel) {
        this.context = context;
        this.items = channel;
    }

    @Override
    public int getItemCount() {
        // A day with no schedule gives an empty list instead of throwing; onBindViewHolder repeats
        // the lookup unchecked and relies on the count being 0 in that case.
        if (items.programs.size() > PlaybackController.selectedDay) {
            return items.programs.get(PlaybackController.selectedDay).size();
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.program_item, parent, false);
        return new ProgramViewHolder((view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ProgramViewHolder holder1 = (ProgramViewHolder)holder;
        ProgramGroup programs = items.programs.get(PlaybackController.selectedDay);
        Program program = programs.get(position);

        // An empty startTime marks a blank entry; both texts are cleared so recycled rows don't
        // keep stale text.
        if (!program.startTime.isEmpty()) {
            String title = program.startTime + "-" + program.endTime;
            holder1.titleView.setText(title);
            holder1.subtitleView.setText(program.title);
        } else {
            holder1.titleView.setText("");
            holder1.subtitleView.setText("");
        }

        int currentIndex = programs.getCurrentIndex();
        if (PlaybackController.selectedDay == 6) {
            if (currentIndex == position) {
                holder1.statusView.setText("直播");
                holder1.statusView.setVisibility(View.VISIBLE);
                holder1.titleView.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
                holder1.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.light_blue));
            } else if (currentIndex <= position) {
                holder1.titleView.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder1.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder1.statusView.setText("预约");
                holder1.statusView.setVisibility(View.VISIBLE);
                // a stored appointment for this program that has not expired yet
                if (MySettings.get().getAppointment(1) == PlaybackController.playingGroup
                        && MySettings.get().getAppointment(2) == PlaybackController.playingChannel
                        && MySettings.get().getAppointment(3) == PlaybackController.selectedDay
                        && MySettings.get().getAppointment(4) == position
                        && MySettings.get().getAppointTs() > System.currentTimeMillis() / 1000) {
                    // The booking counts only while getAppointTs, in seconds since the current
                    // time is divided by 1000, is still ahead of now; afterward the row goes back
                    // to the plain bookable label.
                    holder1.statusView.setText("已预约");
                }
            } else {
                if (!programs.replayable) {
                    holder1.statusView.setVisibility(View.GONE);
                } else {
                    holder1.statusView.setText("回看");
                    holder1.statusView.setVisibility(View.VISIBLE);
                }
                holder1.titleView.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder1.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        } else if (PlaybackController.selectedDay < 6 && programs.replayable) {
            holder1.statusView.setText("回看");
            holder1.statusView.setVisibility(View.VISIBLE);
            holder1.titleView.setTextColor(ContextCompat.getColor(context,R.color.white));
            holder1.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder1.titleView.setTextColor(ContextCompat.getColor(context,R.color.white));
            holder1.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder1.statusView.setVisibility(View.GONE);
        }

        //高亮正在播放的节目
        if (GroupList.hasPlayback) {
            // The mark color applies only when playback is active, the marked day and row match
            // this row, and the browsed group and channel are the ones GroupList reports as
            // playing.
            if (PlaybackController.markedDay == PlaybackController.selectedDay  && PlaybackController.markedChannel == position && PlaybackController.playingGroup == GroupList.playingGroupIndex && PlaybackController.playingChannel == GroupList.playingChannelIndex) {
                holder1.titleView.setTextColor(ContextCompat.getColor(context,R.color.mark));
                holder1.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.mark));
            }
        }

        if (PlaybackController.viewMode == 3) {

            // The selected row in viewMode 3 is forced to white, overriding even the mark color,
            // and gets the selector background and a scrolling name.
            if (PlaybackController.selectedChannel == position) {
                holder1.titleView.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder1.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder1.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_channel));
                holder1.subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                holder1.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
                holder1.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            holder1.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            holder1.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        // position and currentIndex are captured at bind time, so the click uses the values of the
        // last bind.
        holder1.itemView.setOnClickListener(v -> {
            // On today, clicking the live row does nothing and clicking a later row books it; past
            // rows, and rows on earlier days, start playback.
            if (position >= currentIndex && PlaybackController.selectedDay >= 6) {
                if (position > currentIndex) {
                    if (PlaybackController.selectedDay == 6) {
                        // The previously booked row is rebound so its label is recomputed from the
                        // stored appointment, and the clicked row is rebound after the booking
                        // call.
                        notifyItemChanged(MySettings.get().getAppointment(4));
                        ((PlayerActivity.ProgramCallback) PlaybackController.callback).appointProgram(PlaybackController.playingGroup, PlaybackController.playingChannel, PlaybackController.selectedDay, position);
                        this.notifyItemRangeChanged(position, 1);
                    }
                }
                return;
            }
            // The selected and marked indices are set before the callback, so rows rebound
            // afterward show this program as marked.
            PlaybackController.selectedChannel = position;
            PlaybackController.markedDay = PlaybackController.selectedDay;
            PlaybackController.markedChannel = PlaybackController.selectedChannel;
            ((PlayerActivity.ProgramCallback) PlaybackController.callback).playProgram(PlaybackController.playingGroup, PlaybackController.playingChannel, PlaybackController.selectedDay, position);
        });
    }

    public static class ProgramViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ScrollTextView subtitleView;
        public TextView statusView;

        public ProgramViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.program_time);
            subtitleView = view.findViewById(R.id.program_name);
            statusView = view.findViewById(R.id.status);
            // Time and name use 7/10 of textUnit and the status uses 3/5, with integer math; for
            // example, textUnit 30 gives 21 px and 18 px.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit * 7/10);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit * 7/10);
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit * 3/5);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Program rows use dividerHeight as their height, not rowSpacing like the other lists.
            layoutParams.height = ScreenMetrics.dividerHeight;
            view.setLayoutParams(layoutParams);
        }
    }
}
