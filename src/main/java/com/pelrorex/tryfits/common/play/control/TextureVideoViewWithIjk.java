/*
 * Plays one video in a TextureView through an IMediaPlayer from PlayerFactory, drawing onto a
 * Surface made from the view's SurfaceTexture. currentState records what the player has reached,
 * and targetState records what the caller last asked for. Requests made before preparation are
 * kept in targetState and seekWhenPrepared, and the prepared callback replays them. openVideo
 * needs both a URI and a surface, so it runs from whichever of setVideoPath and
 * onSurfaceTextureAvailable comes second. Player callbacks feed size, aspect and rotation to
 * RenderViewController for measuring and forward events to the StateListener.
 */
package com.pelrorex.tryfits.common.play.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.pelrorex.tryfits.common.ijk.lib.media.RenderViewController;
import com.pelrorex.tryfits.common.play.control.segment.AudioDataListener;
import com.pelrorex.tryfits.common.utils.Logger;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TextureVideoViewWithIjk extends TextureView implements VideoPlayerHolder {
    private static final String TAG = "TextureVideoView";

    private Uri videoUri;
    private Map<String, String> videoHeaders;

    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    /**
     * currentState decides whether calls go straight to the player. targetState outlives a player
     * release unless clearTargetState is passed, which lets a reopened player resume.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;

    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoRotation;
    private int videoSarNum;
    private int videoSarDen;

    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private IMediaPlayer mediaPlayer = null;

    private StateListener stateListener;
    /**
     * Only whether it is null matters here. firstFrameRequested mirrors it, which turns on blur
     * when the player is created and a pause at the first rendered frame.
     */
    private AudioDataListener firstFrameListener = null;

    private long seekWhenPrepared;  // recording the seek position while preparing

    private int bufferPercentage;

    private RenderViewController measureHelper;

    private int aspectRatio = 1;

    private boolean surfaceReleased = false;
    private boolean fromOnline = false;
    private boolean flipHorizontal = false;
    private boolean firstFrameRequested = false;
    private String playSpeed = null;
    private String loopStart = null;
    private boolean surfaceAttached = true;
    private boolean willDetachFromWindow = false;
    private boolean didDetachFromWindow = false;

    public TextureVideoViewWithIjk(Context context) {
        this(context, null);
    }

    public TextureVideoViewWithIjk(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoViewWithIjk(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The surface listener is registered here so openVideo can run as soon as the TextureView gets
     * its SurfaceTexture.
     */
    private void initView(Context context) {
        videoWidth = 0;
        videoHeight = 0;
        setSurfaceTextureListener(surfaceTextureListener);

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        measureHelper = new RenderViewController(this);
        measureHelper.setAspectRatio(aspectRatio);

        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and COMPLETED with a live player; only then are start,
     * seek and pause sent to it.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                currentState != STATE_ERROR &&
                currentState != STATE_IDLE &&
                currentState != STATE_PREPARING);
    }

    private boolean isPlayingOrPaused() {
        return (mediaPlayer != null && (currentState == STATE_PLAYING || currentState == STATE_PAUSED));
    }

    @Override
    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setFirstFrameListener(AudioDataListener listener) {
        firstFrameListener = listener;
        if (listener == null)
            firstFrameRequested = false;
        else
            firstFrameRequested = true;
    }

    /**
     * Also clears targetState, so a player reopened later by a new surface prepares but does not
     * start.
     */
    @Override
    public void stop() {
        releasePlayer(true);
    }

    @Override
    public void setFlipHorizontal(boolean b) {
        flipHorizontal = b;
    }

    @Override
    public void setPlaySpeed(String speed) {
        playSpeed = speed;
    }

    @Override
    public void setLoopStart(String filter) {
        loopStart = filter;
    }

    @Override
    public void setPath(String videoPath) {
        setVideoPath(videoPath);
    }

    @Override
    public void setLoop(boolean b) {
    }

    /**
     * Takes effect on the next openVideo, which then builds the accurate-seek player.
     */
    public void setFromOnline(boolean fromOnline){
        this.fromOnline=fromOnline;
    }

    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
        measureHelper.setAspectRatio(aspectRatio);
    }

    /**
     * Does nothing when no player exists. Passing false keeps targetState, so a player reopened
     * later, for example when a new surface arrives, starts itself once prepared if playback was
     * last requested.
     */
    public void releasePlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            seekWhenPrepared = 0;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * Before preparation this only records targetState, and the prepared callback calls it again.
     * Clearing seekWhenPrepared here drops any position saved by pause.
     */
    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            seekWhenPrepared = 0;
        }
        targetState = STATE_PLAYING;
    }

    /**
     * For example, seekTo(5000) while preparing stores 5000. onPrepared then calls seekTo(5000),
     * which now reaches the player, and the seek-complete callback starts playback unless pause
     * was requested.
     */
    @Override
    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /**
     * Unlike stop, this keeps targetState, fromOnline and both listener fields, and clears the URI
     * and all filter settings.
     */
    @Override
    public void reset() {
        releasePlayer(false);
        videoUri = null;
        playSpeed = null;
        loopStart = null;
        flipHorizontal = false;
        firstFrameRequested = false;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public Bitmap getCoverBitmap() {
        return null;
    }

    /**
     * Restarts only when the last request was pause and first-frame mode is off; after completion
     * or an error targetState differs, so nothing happens.
     */
    @Override
    public void resume() {
        if (targetState == STATE_PAUSED && !firstFrameRequested)
            start();
    }

    // no pause in firstFrameListener mode
    @Override
    public void pause() {
        // targetState becomes PAUSED even if nothing was paused, so the prepared and seek-complete
        // callbacks will not start playback; the current position is kept in seekWhenPrepared.
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying() && !firstFrameRequested) {
                seekWhenPrepared = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Returns -1 until prepared; the long duration is narrowed to int.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getDuration();
        }

        return -1;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Needs both a URI and a surface, and returns without doing anything otherwise. Listeners are
     * attached before prepareAsync so no callback is missed, and the player loops only when no
     * loop-start filter is set. Only IOException and IllegalArgumentException are caught; both
     * move the view to ERROR and are reported through errorListener.
     */
    private void openVideo() {
        if (videoUri == null || surface == null) {
            return;
        }

        releasePlayer(false);

        try {
            if (fromOnline) {
                mediaPlayer = PlayerFactory.createAccurateSeekPlayer(flipHorizontal, playSpeed, loopStart);
            } else {
                // useCache false always yields an ijk player here, and extras null keeps RGBX8888
                // output.
                mediaPlayer = PlayerFactory.createTextureProxyPlayer(flipHorizontal, playSpeed, false, firstFrameRequested, loopStart, null);
            }
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            bufferPercentage = 0;
            mediaPlayer.setLooping(TextUtils.isEmpty(loopStart) ? true : false);// loopStart != null loop = false
            mediaPlayer.setDataSource(getContext(), videoUri, videoHeaders);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setScreenOnWhilePlaying(true);
            surfaceAttached = true;
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException ex) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Parsed with no headers. Playback opens at once if the surface exists, otherwise when the
     * surface becomes available.
     */
    public void setVideoPath(String path) {
        setVideoUri(Uri.parse(path), null);
    }

    private void setVideoUri(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        videoHeaders = headers;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(TextureVideoViewWithIjk.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(TextureVideoViewWithIjk.class.getName());
    }

    /**
     * The size set by super is overwritten with what RenderViewController measures from the two
     * specs. Other methods in this view have given it the video size, sample aspect ratio,
     * rotation and aspect ratio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureHelper != null) {
            measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
            int measuredWidth = measureHelper.getMeasuredWidth();
            int measuredHeight = measureHelper.getMeasuredHeight();
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    /**
     * Reads the dimensions from the player instead of the callback arguments, and ignores a zero
     * width or height.
     */
    private final IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();

            if (videoWidth != 0 && videoHeight != 0) {
                if (measureHelper != null) {
                    measureHelper.setVideoSize(videoWidth, videoHeight);
                    measureHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
                requestLayout();
            }
        }
    };

    /**
     * currentState is set first so the seekTo and start calls below reach the player instead of
     * being deferred again. The sample aspect ratio comes from the last size callback and is 0:0
     * if none has arrived.
     */
    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            if (stateListener != null) {
                stateListener.onPrepared(mediaPlayer);
            }

            videoHeight = mp.getVideoHeight();
            videoWidth = mp.getVideoWidth();

            long seekToPosition = seekWhenPrepared;
            if (seekToPosition != 0)
                seekTo(seekToPosition);

            if (videoWidth != 0 && videoHeight != 0) {
                measureHelper.setVideoSize(videoWidth, videoHeight);
                measureHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                requestLayout();
            }

            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    /**
     * Setting targetState to COMPLETED keeps resume and the surface-size callback from restarting
     * playback.
     */
    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if (stateListener != null)
                stateListener.onCompletion(mediaPlayer);
        }
    };

    /**
     * Every event goes to the StateListener first. In first-frame mode, the first rendered frame
     * pauses the player directly and leaves currentState and targetState unchanged. Rotation
     * changes are stored and passed to the measurer, and every event is reported as handled.
     */
    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (stateListener != null) {
                stateListener.onInfo(mp, what, extra);
            }

            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // first frame is shown
                if (firstFrameRequested && firstFrameListener != null && mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                videoRotation = extra;
                if (measureHelper != null) {
                    measureHelper.setVideoRotation(videoRotation);
                }
            }
            return true;
        }
    };

    /**
     * Returns false only when no StateListener is set; with one, it returns true whatever the
     * listener answers.
     */
    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            Logger.debug(TAG, "Error: " + framework_err + "," + impl_err);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;

            if (stateListener != null) {
                if (stateListener.onError(mediaPlayer, framework_err, impl_err)) {
                    return true;
                }
            } else {
                Logger.info(TAG, "TextureVideoView 出错了");
                return false;
            }
            return true;
        }
    };

    /**
     * Any completed seek restarts the player directly unless pause was the last request;
     * currentState is not updated here.
     */
    private final IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (targetState != STATE_PAUSED) {
                mp.start();
            }
        }
    };

    /**
     * A new Surface wraps each texture. An existing player is moved onto it; otherwise openVideo
     * runs, in case setVideoPath came before the surface.
     */
    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture t, int w, int h) {
            Logger.info(TAG, "onSurfaceTextureAvailable " + t.toString());
            surfaceReleased = false;
            surfaceTexture = t;
            surface = new Surface(surfaceTexture);
            surfaceAttached = true;
            if (mediaPlayer != null)
                mediaPlayer.setSurface(surface);
            else
                openVideo();
        }

        // Only when playback was requested and a player exists: seeks to any saved position, then
        // starts, which clears that position.
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture t, int w, int h) {
            Logger.info(TAG, "onSurfaceTextureSizeChanged " + t.toString());
            surfaceWidth = w;
            surfaceHeight = h;
            surfaceTexture = t;

            boolean isValidState = (targetState == STATE_PLAYING);
            if (mediaPlayer != null && isValidState) {
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                start();
            }
        }

        // Releases the Surface and SurfaceTexture here and returns false, which tells TextureView
        // not to release the texture itself. The player is released too, but targetState is kept
        // so the next available texture reopens the video.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger.info(TAG, "onSurfaceTextureDestroyed " + surface.toString());
            if (TextureVideoViewWithIjk.this.surface != null) {
                TextureVideoViewWithIjk.this.surface.release();
                TextureVideoViewWithIjk.this.surface = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            releasePlayer(false);
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };

    /**
     * Decides who frees a SurfaceTexture handed back to the view. Null is only logged, and a
     * texture other than the current one is always released. The current one is released here only
     * after detachment has finished and while it is marked unattached. Before detachment finishes,
     * an unattached current texture is marked attached again; otherwise it is left to TextureView.
     */
    public void releaseSurfaceTexture(SurfaceTexture surface) {
        if (surface == null) {
            Log.d(TAG, "releaseSurfaceTexture: null");
        } else if (didDetachFromWindow) {
            if (surface != surfaceTexture) {
                Log.d(TAG, "releaseSurfaceTexture: didDetachFromWindow(): release different SurfaceTexture");
                surface.release();
            } else if (!surfaceAttached) {
                Log.d(TAG, "releaseSurfaceTexture: didDetachFromWindow(): release detached SurfaceTexture");
                surface.release();
            } else {
                Log.d(TAG, "releaseSurfaceTexture: didDetachFromWindow(): already released by TextureView");
            }
        } else if (willDetachFromWindow) {
            if (surface != surfaceTexture) {
                Log.d(TAG, "releaseSurfaceTexture: willDetachFromWindow(): release different SurfaceTexture");
                surface.release();
            } else if (!surfaceAttached) {
                Log.d(TAG, "releaseSurfaceTexture: willDetachFromWindow(): re-attach SurfaceTexture to TextureView");
                surfaceAttached = true;
            } else {
                Log.d(TAG, "releaseSurfaceTexture: willDetachFromWindow(): will released by TextureView");
            }
        } else {
            if (surface != surfaceTexture) {
                Log.d(TAG, "releaseSurfaceTexture: alive: release different SurfaceTexture");
                surface.release();
            } else if (!surfaceAttached) {
                Log.d(TAG, "releaseSurfaceTexture: alive: re-attach SurfaceTexture to TextureView");
                surfaceAttached = true;
            } else {
                Log.d(TAG, "releaseSurfaceTexture: alive: will released by TextureView");
            }
        }
    }

    /**
     * willDetachFromWindow is raised before super and didDetachFromWindow after it, so
     * releaseSurfaceTexture can tell a detach in progress from a finished one.
     */
    @Override
    protected void onDetachedFromWindow() {
        willDetachFromWindow = true;
        super.onDetachedFromWindow();
        didDetachFromWindow = true;
    }
}
