/*
 * Plays one video source on a SurfaceView through an ijk player. setVideoPath builds a new player
 * on each call, applies the decoder and user-agent options from MySettings, forwards the player's
 * callbacks to listeners kept on the view, and prepares the source asynchronously. The surface
 * callbacks attach or detach the display as the surface comes and goes, so the player may be
 * created before or after the surface exists. onMeasure sizes the view to the chosen screen scale.
 * release clears the shared prepared flag and buffer percentage.
 */
package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The main player view: a SurfaceView that plays one source at a time on an IjkMediaPlayer and
 * starts it once prepared.
 */
public class GVideoPlayer extends SurfaceView implements SurfaceHolder.Callback {
    public IMediaPlayer mediaPlayer;
    public String videoPath;
    // A user agent handed in by the view around this one; the saved one is used when empty.
    public String userAgent = "";
    /**
     * Set only in the prepared callback and cleared in release; isReady reads it.
     */
    private boolean prepared;
    /**
     * Last percent reported by the buffering callback; it is 0 until the first report and after
     * release.
     */
    private int bufferPercentage;
    private int screenScale;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnPreparedListener preparedListener;

    public GVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Drops the current source and prepares the given one; playback starts when it is prepared.
     */
    public void setVideoPath(String path) {
        // Frees the previous native player and resets prepared and the buffer percentage before
        // the new source is set up.
        release();
        videoPath = path;
        IjkMediaPlayer player = new IjkMediaPlayer();
        MySettings settings = MySettings.get();
        if (settings != null) {
            // Only a saved value of exactly 1 turns the mediacodec option on; any other value
            // writes 0.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", settings.getMediaCodec() == 1 ? 1 : 0);
            // The view's own user agent wins over the saved one; when both are empty, no
            // user_agent option is set.
            String agent = userAgent.isEmpty() ? settings.getUserAgent() : userAgent;
            if (!agent.isEmpty()) {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user_agent", agent);
            }
        }
        // The listener fields are read when each callback fires, so a listener set after
        // setVideoPath still takes effect.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // The video's own size is known now; 原始比例 lays it out again.
            requestLayout();
            mp.start();
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        // Reports the error as unhandled (false) when no error listener is set; otherwise it
        // returns the listener's answer.
        player.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(mp, what, extra));
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(mp, what, extra));
        // When the surface is not ready yet, surfaceCreated attaches it later.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            player.setDisplay(getHolder());
        }
        // Assigned before setDataSource, so even after a failed source the player stays reachable
        // and the next release frees it.
        mediaPlayer = player;
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            if (errorListener != null) {
                // A failed setDataSource or prepareAsync reaches the same error listener, with
                // what set to 1 and extra set to 0.
                errorListener.onError(player, 1, 0);
            }
        }
    }

    public boolean isReady() {
        return mediaPlayer != null && prepared;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        bufferPercentage = 0;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * 0 full screen, 1 the video's own size, 2 16:9, 3 4:3; the last three are centred and fitted.
     */
    public void setScreenScale(int scale) {
        screenScale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        int ratioW = 0;
        int ratioH = 0;
        // Before the video size is known the player may report 0, and the check below then keeps
        // the full size.
        if (screenScale == 1 && mediaPlayer != null) {
            ratioW = mediaPlayer.getVideoWidth();
            ratioH = mediaPlayer.getVideoHeight();
        } else if (screenScale == 2) {
            ratioW = 16;
            ratioH = 9;
        } else if (screenScale == 3) {
            ratioW = 4;
            ratioH = 3;
        }
        if (ratioW > 0 && ratioH > 0 && width > 0 && height > 0) {
            // The box is cut down on whichever axis is too long. With a 1920x1080 view at 4:3,
            // 1920*3 = 5760 exceeds 1080*4 = 4320, so the width becomes 1080*4/3 = 1440 and the
            // view measures 1440x1080.
            if (width * ratioH > height * ratioW) {
                width = height * ratioW / ratioH;
            } else {
                height = width * ratioH / ratioW;
            }
        }
        // Integer division rounds the shortened side down. Scale 0, or any unknown value, keeps
        // the default size.
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display while the surface is gone; surfaceCreated attaches the new holder
        // again.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
