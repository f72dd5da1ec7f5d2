// Stand-in for the ijkplayer base class tv.danmaku.ijk.media.player.AbstractMediaPlayer (not
// served here): a player that decodes and draws nothing but goes through the player's states
// and calls its listeners on the main thread. prepareAsync reads the media's duration and video
// size with MediaMetadataRetriever (an unreadable source is reported through onError); playback
// position then advances with the uptime clock, seeks move it, and completion is reported when it
// reaches the duration (a source of unknown duration plays until stopped).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_ERROR = 7;
    private static final int STATE_END = 8;

    private static final ExecutorService prober = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "media-prober");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private int generation;
    private Context context;
    private Uri uri;
    private Map<String, String> headers;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private long position;
    private long startedAt;
    private boolean looping;
    private boolean renderingStarted;
    private Surface surface;
    private boolean screenOnWhilePlaying;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    /**
     * This listener is stored but never called, so no buffering updates are sent, unlike
     * IjkMediaPlayer, which reports buffering percentages while it loads.
     */
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_STARTED) {
                return;
            }
            if (looping) {
                position = 0;
                startedAt = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            position = duration;
            state = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(AbstractMediaPlayer.this);
            }
        }
    };

    /** Whether playback begins by itself once prepared. */
    protected boolean startsOnPrepared() {
        return false;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        surface = holder == null ? null : holder.getSurface();
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (state != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.uri = uri;
        this.headers = headers;
        state = STATE_INITIALIZED;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != STATE_INITIALIZED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = STATE_PREPARING;
        final int preparing = generation;
        final Context probeContext = context;
        final Uri probeUri = uri;
        final Map<String, String> probeHeaders = headers;
        prober.execute(new Runnable() {
            @Override
            public void run() {
                final long[] info = probe(probeContext, probeUri, probeHeaders);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (preparing == generation && state == STATE_PREPARING) {
                            onProbed(info);
                        }
                    }
                });
            }
        });
    }

    /** {duration ms, width, height}, or null when the source cannot be read. */
    private static long[] probe(Context context, Uri uri, Map<String, String> headers) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                retriever.setDataSource(uri.toString(), headers != null ? headers : new HashMap<String, String>());
            } else {
                retriever.setDataSource(context, uri);
            }
            return new long[]{
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)),
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))};
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void onProbed(long[] info) {
        if (info == null) {
            state = STATE_ERROR;
            if (onErrorListener == null || !onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0)) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(this);
                }
            }
            return;
        }
        duration = info[0];
        videoWidth = (int) info[1];
        videoHeight = (int) info[2];
        position = 0;
        state = STATE_PREPARED;
        if (onVideoSizeChangedListener != null && videoWidth > 0 && videoHeight > 0) {
            // The sample aspect ratio is passed as 0 and 0, where IjkMediaPlayer passes the
            // stream's own values.
            onVideoSizeChangedListener.onVideoSizeChanged(this, videoWidth, videoHeight, 0, 0);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (startsOnPrepared() && state == STATE_PREPARED) {
            start();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_COMPLETED && state != STATE_STARTED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state == STATE_STARTED) {
            return;
        }
        if (state == STATE_COMPLETED) {
            position = 0;
        }
        state = STATE_STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        // Rendering start is reported on the first start even with no surface set, because nothing
        // is drawn; IjkMediaPlayer reports it when the first video frame is shown.
        if (!renderingStarted) {
            renderingStarted = true;
            final int playing = generation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playing == generation && onInfoListener != null) {
                        onInfoListener.onInfo(AbstractMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state == STATE_STARTED) {
            position = getCurrentPosition();
            state = STATE_PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (state < STATE_PREPARED || state > STATE_COMPLETED) {
            throw new IllegalStateException("seekTo in state " + state);
        }
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (state == STATE_STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        final int seeking = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seeking == generation && onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(AbstractMediaPlayer.this);
                }
            }
        });
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - position));
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_STARTED) {
            long now = position + SystemClock.uptimeMillis() - startedAt;
            return duration > 0 ? Math.min(now, duration) : now;
        }
        return position;
    }

    @Override
    public long getDuration() {
        return state >= STATE_PREPARED && state <= STATE_COMPLETED ? duration : 0;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /** The sample aspect ratio is not known to the stand-in: 0 means unknown. */
    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Kept only: the stand-in makes no sound. */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // The flag is only stored and the surface holder is never kept on, unlike IjkMediaPlayer,
        // which calls setKeepScreenOn on the holder from setDisplay while it plays.
        screenOnWhilePlaying = screenOn;
    }

    @Override
    public void reset() {
        generation++;
        handler.removeCallbacks(completion);
        state = STATE_IDLE;
        context = null;
        uri = null;
        headers = null;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        position = 0;
        renderingStarted = false;
    }

    @Override
    public void release() {
        reset();
        state = STATE_END;
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
