// Stand-in for the media engine tv.danmaku.ijk.media.player.IjkMediaPlayer (a native renderer).
// Own code: keeps the data source, options and state; preparing opens the source (a file, a file:
// URL or an http/https URL) on a plain thread and reports prepared or error on the main thread;
// the position follows the clock while started. It decodes nothing: no picture, no sound.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;
    private static final int MEDIA_ERROR_UNSUPPORTED = -1010;
    private static final int TIMEOUT_MS = 10000;

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int PAUSED = 5;
    private static final int STOPPED = 6;
    private static final int ERROR = 7;
    private static final int RELEASED = 8;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private volatile int state = IDLE;
    // Raised whenever a pending prepare must be forgotten (stop, reset, release).
    private volatile int generation;
    private String dataSource;
    private SurfaceHolder display;
    private long position;
    private long startedAt;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnBufferingUpdateListener bufferingListener;

    /**
     * Options are only stored here, and prepareAsync reads just the format user_agent; the real
     * player passes every option on to FFmpeg.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource needs an idle player (reset it first)");
        }
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("empty data source");
        }
        dataSource = path;
        state = INITIALIZED;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync needs a data source");
        }
        state = PREPARING;
        final int gen = generation;
        final String source = dataSource;
        Object agent = options.get(OPT_CATEGORY_FORMAT + ":user_agent");
        final String userAgent = agent == null ? null : String.valueOf(agent);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int extra = open(source, userAgent);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishPrepare(gen, extra);
                    }
                });
            }
        }, "IjkMediaPlayer-prepare").start();
    }

    /** Opens the source once; 0 when it could be opened, otherwise the error's extra code. */
    private static int open(String source, String userAgent) {
        try {
            String lower = source.toLowerCase(Locale.ROOT);
            // Only http/https URLs, file: URLs and absolute paths can open here, and a source
            // counts as ready once it connects or opens; the real player opens any protocol its
            // FFmpeg build supports, such as rtmp or udp, and reads the stream.
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                if (userAgent != null && !userAgent.isEmpty()) {
                    conn.setRequestProperty("User-Agent", userAgent);
                }
                try {
                    return conn.getResponseCode() < 400 ? 0 : MEDIA_ERROR_IO;
                } finally {
                    conn.disconnect();
                }
            }
            File file;
            if (lower.startsWith("file:")) {
                file = new File(new URI(source));
            } else if (source.startsWith("/")) {
                file = new File(source);
            } else {
                return MEDIA_ERROR_UNSUPPORTED;
            }
            InputStream in = new FileInputStream(file);
            in.close();
            return 0;
        } catch (Exception e) {
            return MEDIA_ERROR_IO;
        }
    }

    private void finishPrepare(int gen, int extra) {
        if (gen != generation || state != PREPARING) {
            return;
        }
        if (extra == 0) {
            state = PREPARED;
            position = 0;
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
            if (bufferingListener != null && gen == generation) {
                // This reports 100 once, after prepare; the real player reports the buffered
                // percentage repeatedly as data loads.
                bufferingListener.onBufferingUpdate(this, 100);
            }
        } else {
            state = ERROR;
            if (errorListener != null) {
                errorListener.onError(this, MEDIA_ERROR_UNKNOWN, extra);
            }
        }
    }

    @Override
    public void start() {
        if (state == PREPARED || state == PAUSED) {
            startedAt = SystemClock.elapsedRealtime();
            state = STARTED;
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            position = getCurrentPosition();
            state = PAUSED;
        }
    }

    @Override
    public void stop() {
        if (state == PREPARING || state == PREPARED || state == STARTED || state == PAUSED) {
            position = getCurrentPosition();
            generation++;
            state = STOPPED;
        }
    }

    @Override
    public void reset() {
        if (state == RELEASED) {
            return;
        }
        generation++;
        dataSource = null;
        position = 0;
        state = IDLE;
    }

    @Override
    public void release() {
        generation++;
        state = RELEASED;
        display = null;
        preparedListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        bufferingListener = null;
    }

    @Override
    public void seekTo(long msec) {
        if (state == PREPARED || state == STARTED || state == PAUSED) {
            position = Math.max(0, msec);
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    /** Milliseconds played: the last set position plus the clock time since start. */
    @Override
    public long getCurrentPosition() {
        if (state == STARTED) {
            // The position follows the wall clock from start or seek, not decoded frames as in the
            // real player, so it keeps advancing even if the stream stalls.
            return position + SystemClock.elapsedRealtime() - startedAt;
        }
        return position;
    }

    /** 0: a live stream has no length. */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    /** 0: nothing is decoded. */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    /** 0: nothing is decoded. */
    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = state == RELEASED ? null : listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // The completion and info listeners are stored but never called here; the real player
        // calls them at the end of a stream and for events such as the start of rendering.
        completionListener = state == RELEASED ? null : listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = state == RELEASED ? null : listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = state == RELEASED ? null : listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = state == RELEASED ? null : listener;
    }
}
