/*
 * Wraps one GVideoPlayer, laid out to fill the frame and centred, and forwards each playback call
 * to it, narrowing positions and durations to int. Callers set the user agent, listeners and path
 * through this frame, then start, pause, seek and release the player in it.
 */
package com.player.views.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.player.views.GVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The second player view, used by the decoding modes that the main view does not take; a frame
 * around its own surface, with int positions in milliseconds.
 */
public class IjkVideoView extends FrameLayout {
    /**
     * Public and final, so callers can also reach the player directly; it is the only child this
     * frame adds.
     */
    public final GVideoPlayer surface;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new GVideoPlayer(context, null);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Only stores the value on the surface; nothing is reloaded here.
     */
    public void setUserAgent(String userAgent) {
        surface.userAgent = userAgent;
    }

    public void setVideoPath(String path) {
        surface.setVideoPath(path);
    }

    public void start() {
        // A start while surface.mediaPlayer is still null is dropped, not queued.
        if (surface.mediaPlayer != null) {
            surface.mediaPlayer.start();
        }
    }

    public void pause() {
        surface.pause();
    }

    public boolean isPlaying() {
        return surface.isPlaying();
    }

    public void seekTo(int position) {
        surface.seekTo(position);
    }

    /**
     * The (int) cast narrows the surface's value, so a count past Integer.MAX_VALUE milliseconds,
     * about 24.8 days, no longer fits; getDuration narrows the same way.
     */
    public int getCurrentPosition() {
        return (int) surface.getCurrentPosition();
    }

    public int getDuration() {
        return (int) surface.getDuration();
    }

    public int getBufferPercentage() {
        return surface.getBufferPercentage();
    }

    /**
     * Releases the player; clearTargetState also forgets the path it played.
     */
    public void release(boolean clearTargetState) {
        surface.release();
        if (clearTargetState) {
            surface.videoPath = null;
        }
    }

    public void setScreenScale(int scale) {
        surface.setScreenScale(scale);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        surface.setOnErrorListener(listener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        surface.setOnCompletionListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        surface.setOnInfoListener(listener);
    }
}
