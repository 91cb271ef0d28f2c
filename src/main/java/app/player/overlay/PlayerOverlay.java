/*
 * Draws a TV-style playback overlay with a seek bar, title, total time and a play/pause icon, and
 * drives whichever player is shown: the GVideoPlayer when it is visible, otherwise the
 * IjkVideoView. Remote-control keys nudge the seek bar while held and seek once on release. In
 * timeshift mode the release instead rebuilds a lookback URL from AppConfig and restarts playback.
 * A single Handler runs two repeating jobs, a once-a-second progress refresh and a 10-second
 * auto-hide. Shared state lives in AppConfig (playTime, the range bounds, the mode flags), so
 * startProgressUpdates must run before key handling or togglePause can post a non-null
 * progressUpdater.
 */
package app.player.overlay;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.app.common.AppConfig;
import app.util.HostInfo;
import app.ui.OnSeekChangeListener;
import app.util.StringUtil;

import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;
import com.wmdz.tv520.live.R;

import java.text.SimpleDateFormat;

/**
 * PlayerOverlay
 * 播放器覆盖层
 */
public class PlayerOverlay {

    /**
     * Called at the end of playTimeshift, after the new lookback URL has been handed to the
     * player.
     */
    public interface OnSourceChangedListener {
        void onSourceChanged ();
    }

    public Context context;
    public GVideoPlayer player;
    public IjkVideoView videoView;

    public View rootView;
    public View controlsView;
    public PopupWindow popupWindow;

    // Text Views
    public TextView totalTimeText;
    public TextView titleText;

    public IndicatorStayLayout indicatorLayout;
    public IndicatorSeekBar seekBar;
    public ImageView playPauseIcon;
    public LinearLayout dismissArea;

    /**
     * Created on the first startProgressUpdates call and then reused; it reposts itself, so each
     * stop path removes its callbacks.
     */
    public Runnable progressUpdater;
    /**
     * Built with no Looper argument, so it binds to the constructing thread's looper; every
     * overlay task runs there.
     */
    public Handler handler = new Handler();
    /**
     * Holds AppConfig.playTime at the moment of pausing, and is written back to AppConfig on
     * resume.
     */
    public long pausedPosition;
    /**
     * Built lazily by scheduleAutoHide and reused, so removeCallbacks can cancel the pending
     * instance.
     */
    public Runnable autoHideTask;
    public OnSourceChangedListener sourceListener;

    public PlayerOverlay (Context context, GVideoPlayer player, IjkVideoView videoView) {
        this.context = context;
        this.player = player;
        this.videoView = videoView;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Only controlsView's children are looked up; popupWindow is only read in this class and
        // must be assigned by its owner before the dismiss or auto-hide paths run.
        rootView = inflater.inflate(R.layout.layout_00, null);

        controlsView = inflater.inflate(R.layout.layout_11, null);

        // Initialize UI components
        totalTimeText = controlsView.findViewById(R.id.total_time_text);
        titleText = controlsView.findViewById(R.id.title_text);
        indicatorLayout = controlsView.findViewById(R.id.top_info_layout);
        seekBar = controlsView.findViewById(R.id.seek_bar);
        playPauseIcon = controlsView.findViewById(R.id.play_pause_icon);
        dismissArea = controlsView.findViewById(R.id.dismiss_area);

        // Setup UI sizes
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit);
        totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textUnit);

        ViewGroup.LayoutParams iconParams = playPauseIcon.getLayoutParams();
        // The icon is a square one eighth of the screen height, e.g. 1080 px tall gives 135 px.
        int iconSize = ScreenMetrics.screenSize.y / 8;
        iconParams.width = iconSize;
        iconParams.height = iconSize;
        playPauseIcon.setLayoutParams(iconParams);

        // Set click listeners
        playPauseIcon.setOnClickListener(view -> togglePause());

        // Taps only close the overlay while something is playing, so a paused overlay stays up
        // with its pause icon.
        dismissArea.setOnClickListener(view -> {
            if (PlayerOverlay.this.player.isPlaying() || videoView.isPlaying()) {
                popupWindow.dismiss();
                handler.removeCallbacks(progressUpdater);
            }
        });

        // On key-down the seek bar only moves and the refresh and hide timers are reset; the real
        // seek waits for key-up, so holding a key accumulates steps into one seek. Returning false
        // leaves the event to other handlers.
        controlsView.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    handler.removeCallbacks(progressUpdater);
                    scheduleAutoHide();
                    // Left steps back 60 units; in timeshift mode the units are epoch seconds and
                    // playTime is kept in step with the bar.
                    if (AppConfig.timeshiftMode) {
                        AppConfig.playTime = seekBar.getProgress() - 60L;
                    }
                    seekBar.setProgress(seekBar.getProgress() - 60L);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    handler.removeCallbacks(progressUpdater);
                    scheduleAutoHide();
                    if (AppConfig.timeshiftMode) {
                        // Blocks stepping to within 60 s of the current time, so a lookback never
                        // asks for the future; e.g. a progress of now−30 stops here.
                        if (seekBar.getProgress() + 60L >= (System.currentTimeMillis() / 1000L)) {
                            return false;
                        }
                        // Right steps forward only 10 units, unlike the 60-unit left step.
                        AppConfig.playTime = seekBar.getProgress() + 10L;
                    }
                    seekBar.setProgress(seekBar.getProgress() + 10L);
                } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    togglePause();
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Release performs the one seek: a timeshift restart from the bar position, or a
                // millisecond seek on the visible player.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (AppConfig.timeshiftMode) {
                        playTimeshift(seekBar.getProgress()); // 播放回看视频
                    } else if (player.isShown()) {
                        // 进度条以秒为单位，播放器以毫秒为单位
                        player.seekTo(seekBar.getProgress() * 1000L);
                    } else {
                        videoView.seekTo((int) (seekBar.getProgress() * 1000L));
                    }
                    // Restarts the refresh that key-down removed.
                    handler.post(progressUpdater);
                }
            }
            return false;
        });
    }

    /**
     * Each call cancels the pending hide and posts a fresh one, so the 10-second countdown
     * restarts from the latest interaction.
     */
    public final void scheduleAutoHide () {
        if (autoHideTask == null) {
            autoHideTask = () -> {
                popupWindow.dismiss();
                handler.removeCallbacks(progressUpdater);
            };
        } else {
            handler.removeCallbacks(autoHideTask);
        }
        handler.postDelayed(autoHideTask, 10000L);
    }

    /**
     * seekTime is epoch seconds and is multiplied by 1000 for SimpleDateFormat, which uses the
     * device time zone. The long window (playbackType containing 时移) always ends 3 h (10800 s)
     * after seekTime; the short window ends at AppConfig.rangeEnd.
     */
    public final void playTimeshift (long seekTime) {
        String liveUrl = AppConfig.liveUrl;

        // 时移模式统一回看3小时
        SimpleDateFormat sdf;
        String fullUrl = null;

        // Drops any query from the live URL and appends "?" plus the configured params and "&",
        // e.g. ".../live/ch.m3u8?x=1" with urlParams "a=b" becomes ".../live/ch.m3u8?a=b&", so
        // each branch can append its own parameters.
        String live_url = liveUrl.contains("?") ? liveUrl.substring(0, liveUrl.indexOf("?")) : liveUrl;
        boolean c_url = AppConfig.urlParams.isEmpty();
        liveUrl = StringUtil.newBuilder(live_url, "?").append(!c_url ? AppConfig.urlParams + "&" : "").toString();
        // This branch moves the URL from /live/ to /lookback/ and puts the start and end
        // timestamps in as path segments before the last segment.
        if (liveUrl.contains("ysten-businessmobile") || liveUrl.contains("ysten-business")) {
            if (AppConfig.playbackType.contains("时移")) {
                // 长时回看
                String c_path = liveUrl.substring(liveUrl.lastIndexOf("/") + 1);
                String url = liveUrl.replace("/live/", "/lookback/");
                fullUrl = url.substring(0, url.lastIndexOf("/")) + "/";
                fullUrl += (new SimpleDateFormat("yyyyMMddHHmmss")).format(seekTime * 1000L) + "/";
                fullUrl += (new SimpleDateFormat("yyyyMMddHHmmss")).format(seekTime * 1000L + 3 * 3600 * 1000L) + "/";
                fullUrl += c_path;
            } else {
                // 短时回看
                String c_path = liveUrl.substring(liveUrl.lastIndexOf("/") + 1);
                String url = liveUrl.replace("/live/", "/lookback/");
                fullUrl = url.substring(0, url.lastIndexOf("/")) + "/";
                fullUrl += (new SimpleDateFormat("yyyyMMddHHmmss")).format(seekTime * 1000L) + "/";
                fullUrl += (new SimpleDateFormat("yyyyMMddHHmmss")).format(AppConfig.rangeEnd * 1000L) + "/";
                fullUrl += c_path;
            }
        } else if (liveUrl.contains("itv.cmvideo.cn")) {
            sdf = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HHmmss");
            // This host family switches livemode 1 to 4 and strips "==" before adding
            // starttime/endtime in yyyyMMdd'T'HHmmss.00Z form.
            fullUrl = liveUrl.replace("&livemode=1", "&livemode=4").replace("==", "");
            if (AppConfig.playbackType.contains("时移")) {
                // 长时回看
                long lastTime = seekTime * 1000L + 3 * 3600 * 1000L;
                fullUrl = StringUtil.newBuilder(fullUrl, "starttime=")
                        .append(sdf.format(seekTime * 1000L)).append("T")
                        .append(sdf2.format(seekTime * 1000L)).append(".00Z")
                        .append("&endtime=")
                        .append(sdf.format(lastTime)).append("T")
                        .append(sdf2.format(lastTime)).append(".00Z")
                        .toString();
            } else {
                // 短时回看
                fullUrl = StringUtil.newBuilder(fullUrl, "starttime=")
                        .append(sdf.format(seekTime * 1000L)).append("T")
                        .append(sdf2.format(seekTime * 1000L)).append(".00Z")
                        .append("&endtime=")
                        .append(sdf.format(AppConfig.rangeEnd * 1000L)).append("T")
                        .append(sdf2.format(AppConfig.rangeEnd * 1000L)).append(".00Z")
                        .toString();
            }
        } else if (liveUrl.contains("/gitv_live/")) {
            // These two URL families take raw epoch seconds for starttime and endtime instead of
            // formatted dates.
            if (AppConfig.playbackType.contains("时移")) {
                // 长时回看
                fullUrl = StringUtil.newBuilder(
                        liveUrl + "starttime=" + seekTime,
                        "&endtime="
                ).append(seekTime + 3 * 3600L).append("&srchost=www.suma.com&isSuma=1").toString();
            } else {
                // 短时回看
                fullUrl = StringUtil.newBuilder(
                        liveUrl + "starttime=" + seekTime,
                        "&endtime="
                ).append(AppConfig.rangeEnd).append("&srchost=www.suma.com&isSuma=1").toString();
            }
        } else if (liveUrl.contains("/live/program/live/")) {
            // The short window here omits the srchost/isSuma parameters that the long window adds.
            fullUrl = !AppConfig.playbackType.contains("时移") ?
                    StringUtil.newBuilder(liveUrl + "starttime=" + seekTime, "&endtime=").append(AppConfig.rangeEnd).toString() :
                    StringUtil.newBuilder(
                            liveUrl + "starttime=" + seekTime,
                            "&endtime="
                    ).append(seekTime + 3 * 3600L).append("&srchost=www.suma.com&isSuma=1").toString();
        } else {
            // The fallback uses a single playseek=start-end parameter with yyyyMMddHHmmss
            // timestamps.
            sdf = new SimpleDateFormat("yyyyMMddHHmmss");


            if (AppConfig.playbackType.contains("时移")) {
                // 长时回看
                fullUrl = StringUtil.newBuilder(
                        StringUtil.newBuilder(liveUrl, "playseek=").append(sdf.format(seekTime * 1000L)).toString(),
                        "-"
                ).append(sdf.format(seekTime * 1000L + 3 * 3600 * 1000L)).toString();
            } else {
                // 短时回看
                fullUrl = StringUtil.newBuilder(
                        StringUtil.newBuilder(liveUrl, "playseek=").append(sdf.format(seekTime * 1000L)).toString(),
                        "-"
                ).append(sdf.format(AppConfig.rangeEnd * 1000L)).toString();
            }
            // Changes the live path segment to the on-demand one so the server serves recorded
            // content.
            fullUrl = fullUrl.replace("/PLTV/", "/TVOD/");
        }

        // Loads the URL on the same player that seeks and pauses elsewhere in this class.
        if (player.isShown()) {
            player.setVideoPath(fullUrl);
        } else {
            videoView.setVideoPath(fullUrl);
        }
        AppConfig.lookbackPlaying = true;

        // sourceListener is dereferenced unconditionally, so it must be set before any timeshift
        // seek.
        sourceListener.onSourceChanged();
        scheduleAutoHide();
    }

    /**
     * Pausing returns early and skips the final icon update, keeping the paused drawable visible
     * and the auto-hide cancelled so the overlay stays until resume. Resuming restores playTime,
     * restarts the refresh and the hide timer, then switches the icon.
     */
    public void togglePause () {
        if (player.isShown()) {
            if (player.isPlaying()) {
                // Saved so timeshift progress resumes from the paused point instead of advancing
                // while paused.
                pausedPosition = AppConfig.playTime;
                handler.removeCallbacks(progressUpdater);

                player.pause();
                playPauseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.player_53));
                playPauseIcon.setVisibility(View.VISIBLE);

                handler.removeCallbacks(autoHideTask);
                return;
            } else {
                scheduleAutoHide();
                AppConfig.playTime = pausedPosition;
                handler.post(progressUpdater);

                // The GVideoPlayer is resumed through its media player directly, and only when one
                // exists.
                if (player.mediaPlayer != null) {
                    player.mediaPlayer.start();
                }
            }
        } else {
            if (videoView.isPlaying()) {
                pausedPosition = AppConfig.playTime;
                handler.removeCallbacks(progressUpdater);

                videoView.pause();
                playPauseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.player_53));
                playPauseIcon.setVisibility(View.VISIBLE);

                handler.removeCallbacks(autoHideTask);
                return;
            } else {
                scheduleAutoHide();
                AppConfig.playTime = pausedPosition;
                handler.post(progressUpdater);

                videoView.start();
            }
        }

        // Reached only on resume, for both player kinds.
        playPauseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.player_52));
    }

    /**
     * Clamps playTime into [rangeStart, rangeEnd] before showing it, e.g. rangeStart 1000,
     * rangeEnd 2000 and playTime 500 shows 1000. The refresh then reads either AppConfig
     * (timeshift) or the visible player each second.
     */
    public final void startProgressUpdates () {
        if (AppConfig.playTime < AppConfig.rangeStart)
            AppConfig.playTime = AppConfig.rangeStart;
        if (AppConfig.playTime > AppConfig.rangeEnd)
            AppConfig.playTime = AppConfig.rangeEnd;

        seekBar.setMin(AppConfig.rangeStart);
        seekBar.setMax(AppConfig.rangeEnd);
        seekBar.setProgress(AppConfig.playTime);

        titleText.setText(AppConfig.currentTitle);

        // An empty anonymous listener replaces any earlier seek-bar listener.
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {});

        // A repeat call removes the pending refresh before posting again, so only one
        // self-reposting chain runs at a time.
        if (progressUpdater == null) {
            progressUpdater = () -> {
                // In timeshift mode the bar spans the configured epoch-second range and follows
                // AppConfig.playTime, which this class only changes through key steps and
                // pause/resume.
                if (AppConfig.timeshiftMode) {
                    seekBar.setMin(AppConfig.rangeStart);
                    seekBar.setMax(AppConfig.rangeEnd);
                    seekBar.setProgress(AppConfig.playTime);
                    titleText.setText(AppConfig.currentTitle);
                } else {
                    // Outside timeshift the bar covers the media from 0 to its duration in
                    // seconds, converted from the player's milliseconds, and the title is cleared.
                    seekBar.setMin(0);
                    if (player.isShown()) {
                        seekBar.setMax(player.getDuration() / 1000);

                        seekBar.a(player.getCurrentPosition() / 1000, player.getBufferPercentage());

                        totalTimeText.setText(HostInfo.formatTime(player.getDuration() / 1000));
                    } else {
                        seekBar.setMax(videoView.getDuration() / 1000);

                        seekBar.a(videoView.getCurrentPosition() / 1000, videoView.getBufferPercentage());

                        totalTimeText.setText(HostInfo.formatTime(videoView.getDuration() / 1000));
                    }
                    titleText.setText("");
                }

                // Reposts itself every second until a removeCallbacks stops it.
                handler.postDelayed(progressUpdater, 1000L);
            };
        } else {
            handler.removeCallbacks(progressUpdater);
        }


        handler.post(progressUpdater);
    }
}
