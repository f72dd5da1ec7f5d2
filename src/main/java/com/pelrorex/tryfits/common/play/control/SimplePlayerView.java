/*
 * Owns at most one looping ijk player and the Surface made from its TextureView, and each may
 * appear before the other, so whichever comes second attaches them. Setting a uri releases any old
 * player and prepares a new one asynchronously; startPlayer before prepare only records the
 * request, and onPrepared starts playback, refreshes the label and notifies the listener. A
 * main-thread runnable refreshes the time label every 500 ms while showTime is set and a player
 * exists.
 */
package com.pelrorex.tryfits.common.play.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrorex.tryfits.common.utils.Logger;

import java.io.IOException;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Small looping video view for action demos: plays a raw resource uri or a file/url path on an
 * ijk player drawn into a TextureView, with an optional position / duration label. Driven
 * through SimplePlayerControl.
 */
public class SimplePlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "SimplePlayerView";
    private static final long TIME_UPDATE_INTERVAL = 500;

    private final TextureView textureView;
    private final TextView timeView;
    /**
     * Main looper, so timeUpdater always runs on the UI thread and may touch timeView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayer mediaPlayer;
    private Surface surface;
    private Uri videoUri;
    private boolean pathMode;
    private int rawId = -1;
    private boolean showTime;
    /**
     * Remembers a start request made before preparation ends; onPrepared reads it.
     */
    private boolean playRequested;
    /**
     * Cleared on every release and set only in onPrepared; it guards start and the position reads
     * in updateTime.
     */
    private boolean prepared;
    /**
     * Volumes are kept so each newly opened player gets the last values set.
     */
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private LoadFinishListener loadFinishListener;

    private final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only while a player exists, so releasing the player ends
            // the chain on its next run.
            updateTime();
            if (showTime && mediaPlayer != null) {
                handler.postDelayed(this, TIME_UPDATE_INTERVAL);
            }
        }
    };

    public SimplePlayerView(Context context) {
        this(context, null);
    }

    public SimplePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        timeView.setPadding(padding, padding, padding, padding);
        timeView.setVisibility(GONE);
        // Added after the TextureView, so the label is drawn over the video at the top end corner.
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    /**
     * true: the source is a file or url path; false: a raw resource.
     */
    public void setPathMode(boolean pathMode) {
        this.pathMode = pathMode;
    }

    /**
     * The raw resource shown; -1 for none.
     */
    public void setRawData(int rawId) {
        this.rawId = rawId;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
        timeView.setVisibility(showTime ? VISIBLE : GONE);
        // Removed before posting so repeated calls never run two refresh chains at once.
        handler.removeCallbacks(timeUpdater);
        if (showTime) {
            handler.post(timeUpdater);
        }
    }

    public void setLoadFinishListener(LoadFinishListener listener) {
        this.loadFinishListener = listener;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        // Opens immediately; a null uri just releases the current player.
        openVideo();
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void startPlayer() {
        playRequested = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    /**
     * Releases the player; the next setVideoURI/setVideoPath opens a new one.
     */
    public void resetPlayer() {
        releasePlayer();
        // Clearing the request means the next video waits for startPlayer instead of playing on
        // its own.
        playRequested = false;
        videoUri = null;
    }

    public void stopPlay() {
        resetPlayer();
        // resetPlayer alone leaves the time chain to stop on its next run; this removes it at
        // once.
        handler.removeCallbacks(timeUpdater);
    }

    private void openVideo() {
        // Releasing first keeps a single player alive at a time.
        releasePlayer();
        if (videoUri == null) {
            return;
        }
        IMediaPlayer player = new IjkMediaPlayer();
        player.setLooping(true);
        player.setVolume(leftVolume, rightVolume);
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (playRequested) {
                    mp.start();
                }
                updateTime();
                if (loadFinishListener != null) {
                    loadFinishListener.onLoadFinish();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Logger.info(TAG, "play error " + what + ", " + extra + " : " + videoUri);
                // Errors are only logged; nothing retries, and prepared stays as it was.
                return true;
            }
        });
        // When the texture is not available yet, onSurfaceTextureAvailable attaches the surface
        // later.
        if (surface != null) {
            player.setSurface(surface);
        }
        // Assigned before setDataSource so a player whose source fails is still released by the
        // next releasePlayer.
        mediaPlayer = player;
        try {
            player.setDataSource(getContext(), videoUri, null);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            Logger.info(TAG, "open video failed " + e + " : " + videoUri);
        }
        if (showTime) {
            // Restarts the refresh chain, which may have stopped while no player existed.
            handler.removeCallbacks(timeUpdater);
            handler.post(timeUpdater);
        }
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void updateTime() {
        // Position and duration are read only from a prepared player.
        if (!showTime || mediaPlayer == null || !prepared) {
            return;
        }
        timeView.setText(formatTime(mediaPlayer.getCurrentPosition()) + "/" + formatTime(mediaPlayer.getDuration()));
    }

    private static String formatTime(long millis) {
        // Negative values count as zero, and minutes do not wrap at 60: 125000 ms gives "02:05",
        // 3725 s gives "62:05".
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // The player is detached before the surface is released so it does not draw into a
            // released surface; returning true lets the TextureView release its SurfaceTexture.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops only the label refresh; the player keeps running until stopPlay or
        // resetPlayer.
        handler.removeCallbacks(timeUpdater);
    }
}
