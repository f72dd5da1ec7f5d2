/*
 * Plays a video from a URI on a TextureView through an IMediaPlayer. It keeps two states:
 * currentState, which the player has actually reached, and targetState, which is what callers
 * asked for. Calls such as start, seekTo and pause act at once only when the player is usable;
 * otherwise they just record the request, and the prepared, seek-complete and surface callbacks
 * carry it out later. openVideo builds the player only once both a URI from setPath and a Surface
 * from the texture listener exist, so these two can arrive in either order. Sizing is delegated to
 * a RenderViewController fed with the video's size, sample aspect and rotation.
 */
package com.pelrorex.tryfits.common.play.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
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
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;

/**
 * Describe : 线上video播放view
 */
public class OnlineMediaPlayer extends TextureView implements VideoPlayerHolder {

    private static final String TAG = "OnlineBoutiqueCourseActivity";

    private Uri uri;
    private Map<String, String> headers;
    /**
     * Pending position in milliseconds to seek to once the player can take it, where zero means no
     * pending seek. pause, early seekTo calls and setSeekPosition fill it in. setVideo,
     * release(true) and a seekTo that reaches the player clear it.
     */
    private long seekWhenPrepared;

    // all possible internal states
    private static final int STATE_ERROR              = -1;
    private static final int STATE_IDLE               = 0;
    private static final int STATE_PREPARING          = 1;
    private static final int STATE_PREPARED           = 2;
    private static final int STATE_PLAYING            = 3;
    private static final int STATE_PAUSED             = 4;
    private static final int STATE_COMPLETED          = 5;

    /**
     * currentState follows the player's real progress. targetState holds the caller's last
     * request, so the prepared callback knows whether to start and the seek-complete callback
     * knows whether to resume.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;

    private IMediaPlayer mediaPlayer = null;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;

    private int surfaceWidth;
    private int surfaceHeight;

    private int videoRotation;

    private SurfaceTexture surfaceTexture;
    private Surface surface;

    /**
     * Handed to the RenderViewController during construction and again by setAspectRatio.
     */
    private int aspectRatio = 4;

    private RenderViewController renderViewController;

    private boolean surfaceReady = false;

    /**
     * Selects the PlayerFactory method used in openVideo: the accurate-seek player when true, the
     * texture proxy player otherwise.
     */
    private boolean fromOnline = true;
    private boolean flipHorizontal = false;

    private int bufferPercentage;

    /**
     * Mirrors whether firstFrameListener is non-null, and reset also clears it. When it is true,
     * the player pauses on the first rendered frame. In that mode resume and retryPlay do nothing,
     * pause only records the target, and isPaused reports false.
     */
    private boolean hasFirstFrameListener = false;

    /**
     * playSpeed and loopStart are read only in openVideo, so a change takes effect on the next
     * open.
     */
    private String playSpeed = null;
    private String loopStart = null;
    private StateListener stateListener;
    private AudioDataListener firstFrameListener = null;

    private boolean shouldResume = true;
    private boolean detached = false;
    private boolean detachedDone = false;

    public OnlineMediaPlayer(Context context) {
        this(context, null);
    }

    public OnlineMediaPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineMediaPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Runs once from the constructor. The texture listener installed here is what later calls
     * openVideo when a surface appears.
     */
    private void initView(Context context) {
        videoWidth = 0;
        videoHeight = 0;

        initListeners();

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    private void initListeners() {
        setSurfaceTextureListener(surfaceTextureListener);

        // During construction the controller is still null, so a new one is created bound to this
        // view.
        if (renderViewController != null) {
            renderViewController.attachView(OnlineMediaPlayer.this);
        } else {
            renderViewController = new RenderViewController(OnlineMediaPlayer.this);
        }

        renderViewController.setAspectRatio(aspectRatio);
    }

    /*
     * 当前状态是否有效
     */
    public boolean isInValidState() {
        // True only for PREPARED, PLAYING, PAUSED or COMPLETED with a player present. For example,
        // a player in PREPARING fails this check, so start and seekTo only record their request.
        return (mediaPlayer != null && currentState != STATE_ERROR
                    && currentState != STATE_IDLE && currentState != STATE_PREPARING);
    }

    /*
     * 当前是否处于播放或暂停状态
     */
    private boolean isInPlayingState() {
        // Narrower than isInValidState, since PREPARED and COMPLETED do not count.
        return (mediaPlayer != null && (currentState == STATE_PLAYING || currentState == STATE_PAUSED));
    }

    @Override
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void setFirstFrameListener(AudioDataListener firstFrameListener) {
        this.firstFrameListener = firstFrameListener;
        if (firstFrameListener == null) {
            hasFirstFrameListener = false;
        } else {
            hasFirstFrameListener = true;
        }
    }

    @Override
    public void stop() {
        // When a player exists, passing true also drops the pending seek and the target state, so
        // a player reopened by a later surface prepares without seeking or starting.
        release(true);
    }

    @Override
    public void setFlipHorizontal(boolean flip) {
        this.flipHorizontal = flip;
    }

    @Override
    public void setPlaySpeed(String playSpeed) {
        this.playSpeed = playSpeed;
    }

    @Override
    public void setLoop(boolean shouldLoop) {
        // ignore
    }

    @Override
    public void setLoopStart(String loopStart) {
        this.loopStart = loopStart;
    }

    @Override
    public void setPath(String path) {
        setVideoPath(path);
    }

    public void releaseResources() {

    }

    public void setFromOnline(boolean fromOnline) {
        this.fromOnline = fromOnline;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Relies on renderViewController, which initListeners always sets during construction.
        renderViewController.setAspectRatio(this.aspectRatio);
    }

    /*
     * release the media player in any state
     */
    public void release(boolean clearState) {
        // Changes nothing, not even the states, when no player exists. With clearState false,
        // targetState and seekWhenPrepared survive, so openVideo can honour a start or seek
        // requested before the player was rebuilt.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            // Nulling the reference after release makes every other method treat the player as
            // absent.
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearState) {
                seekWhenPrepared = 0;
                targetState = STATE_IDLE;
            }
        }
    }

    public void clearDisplay() {
        if (mediaPlayer != null) {
            // Detaches the output surface but keeps the player; the texture-destroyed callback
            // calls this.
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void start() {
        // Before preparation this only sets targetState, and the prepared callback then calls
        // start itself.
        if (isInValidState()) {
            Logger.info(TAG, "start");
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void seekTo(long msec) {
        // Setting targetState to PLAYING means the seek-complete callback starts playback once the
        // seek is done. When the player is not usable the position waits instead; for example,
        // seekTo(5000) during PREPARING is applied by the prepared callback if playback was
        // requested.
        if (isInValidState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
            targetState = STATE_PLAYING;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public void setSeekPosition(long msec) {
        // Stores a position without touching the player. resumeFromPosition, the prepared callback
        // or a surface size change picks it up later.
        seekWhenPrepared = msec;
    }

    @Override
    public void reset() {
        // restore field default
        release(true);
        // Clears the per-video settings that openVideo reads. The firstFrameListener object itself
        // is kept; only its flag is cleared.
        uri = null;
        playSpeed = null;
        loopStart = null;
        flipHorizontal = false;
        hasFirstFrameListener = false;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        // Holds the last percentage from the buffering callback; openVideo resets it to 0 for each
        // new player.
        return bufferPercentage;
    }

    @Override
    public Bitmap getCoverBitmap() {
        return this.getBitmap();
    }

    @Override
    public void resume() {
        // Acts only after a pause was requested and never in first-frame mode. While no player
        // exists it re-checks every 150 ms, and the checks stop once targetState leaves PAUSED or
        // a player appears.
        if (targetState == STATE_PAUSED && !hasFirstFrameListener) {
            if (mediaPlayer == null) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resume();
                    }
                }, 150L);
            } else {
                resumeFromPosition();
            }
        }
    }

    private void resumeFromPosition() {
        Logger.info(TAG, "ininRestart " + seekWhenPrepared);
        // A non-zero saved position is sought first. When the player is usable, seekTo also sets
        // targetState to PLAYING, so the seek-complete callback restarts playback too.
        if (seekWhenPrepared != 0) {
            seekTo(seekWhenPrepared);
            start();
        } else {
            start();
        }
    }

    public void retryPlay() {
        // Acts only after an error and outside first-frame mode. While no player exists it polls
        // every 150 ms.
        if (targetState == STATE_ERROR && !hasFirstFrameListener) {
            if (mediaPlayer == null) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryPlay();
                    }
                }, 150L);
            } else {
                // Forcing PAUSED makes isInValidState true again after the error, so seekTo and
                // start in resumeFromPosition reach the player instead of only being recorded.
                currentState = STATE_PAUSED;
                resumeFromPosition();
            }
        }
    }

    @Override
    public void pause() {
        if (isInValidState()) {
            // Only a player that is actually playing gets paused and has its position saved; for
            // example, pausing at 42000 ms makes the next resume seek there. targetState becomes
            // PAUSED in every case, which stops the prepared and seek-complete callbacks from
            // starting playback.
            if (mediaPlayer.isPlaying() && !hasFirstFrameListener) {
                // 支持暂停，记录当前位置，恢复的时候调用seekTo
                seekWhenPrepared = mediaPlayer.getCurrentPosition();
                Logger.info(TAG, "pause " + seekWhenPrepared);
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    public int getDuration() {
        // Returns -1 when no usable player exists. The long duration is narrowed to int.
        if (isInValidState()) {
            return (int) mediaPlayer.getDuration();
        }

        return -1;
    }

    public int getDurationWhenError() {
        // Also answers in the error state when a position was saved before the failure, reading
        // the duration straight from mediaPlayer.
        if (isInValidState() || hasErrorPosition()) {
            return (int) mediaPlayer.getDuration();
        }
        return -1;
    }

    public int getCurrentPosition() {
        // Returns 0 here, not -1 as getDuration does, when the player is unusable.
        if (isInValidState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getTcpSpeed() {
        if (mediaPlayer == null) {
            return -1;
        }
        // TCP speed comes only from IjkMediaPlayer, reached either directly or by unwrapping a
        // MediaPlayerProxy. Any other player, or no player, gives -1.
        if (mediaPlayer instanceof MediaPlayerProxy) {
            MediaPlayerProxy proxy = (MediaPlayerProxy) mediaPlayer;
            IMediaPlayer internalPlayer = proxy.getInternalMediaPlayer();
            if (internalPlayer != null && internalPlayer instanceof IjkMediaPlayer) {
                IjkMediaPlayer ikjPlayer = (IjkMediaPlayer) internalPlayer;
                return ikjPlayer.getTcpSpeed();
            }
        } else if (mediaPlayer instanceof IjkMediaPlayer) {
            IjkMediaPlayer ikjPlayer = (IjkMediaPlayer) mediaPlayer;
            return ikjPlayer.getTcpSpeed();
        }
        return -1;
    }

    public boolean isPaused() {
        // Reports the requested state, not the player's, and is always false in first-frame mode.
        return (targetState == STATE_PAUSED) && !hasFirstFrameListener;
    }

    public boolean hasErrorPosition() {
        return targetState == STATE_ERROR && seekWhenPrepared != 0;
    }

    public boolean isCompleted() {
        // Only the completion callback sets both states to COMPLETED, so this stays true until
        // another call such as start changes either of them.
        return (targetState == STATE_COMPLETED) && (currentState == STATE_COMPLETED);
    }

    private final IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener
            = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                       int sar_num, int sar_den) {
            // Sizes are read back from the player rather than taken from the callback arguments. A
            // zero width or height is ignored, so the controller is never given an empty video
            // size.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderViewController != null) {
                    renderViewController.setVideoSize(videoWidth, videoHeight);
                    renderViewController.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
                requestLayout();
            }
        }
    };

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            // The listener is notified before the sizes are read. If playback was requested while
            // preparing, the saved position is sought and playback starts here. The SAR values
            // come from the last size-change callback.
            currentState = STATE_PREPARED;
            if (stateListener != null) {
                stateListener.onPrepared(mediaPlayer);
            }
            videoHeight = mp.getVideoHeight();
            videoWidth = mp.getVideoWidth();

            if (videoWidth != 0 && videoHeight != 0) {
                renderViewController.setVideoSize(videoWidth, videoHeight);
                renderViewController.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                requestLayout();
            }

            if (targetState == STATE_PLAYING) {
                long seekToPosition = seekWhenPrepared;
                if (seekToPosition != 0) {
                    seekTo(seekToPosition);
                }
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            // Setting both states is what lets isCompleted report true.
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;

            if (stateListener != null) {
                stateListener.onCompletion(mediaPlayer);
            }
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            if (stateListener != null) {
                stateListener.onInfo(mp, arg1, arg2);
            }

            // In first-frame mode the player is paused as soon as the first frame renders. For a
            // rotation change, arg2 carries the new rotation and is forwarded to the render
            // controller.
            if (arg1 == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (hasFirstFrameListener && firstFrameListener != null && mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            } else if (arg1 == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                videoRotation = arg2;
                if (renderViewController != null) {
                    renderViewController.setVideoRotation(videoRotation);
                }
            }
            return true;
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
            Logger.debug(TAG, "Error: " + framework_err + "," + impl_err + mp.getCurrentPosition());
            // Both states become ERROR, which is what retryPlay and hasErrorPosition test. With a
            // stateListener the callback returns true whatever the listener answers; it returns
            // false only when there is no listener.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;

            /* If an error handler has been supplied, use it and finish. */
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

    private final IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (stateListener != null) {
                stateListener.onSeekComplete(mp);
            }

            // Playback resumes after every seek unless a pause was requested, so a seek made while
            // paused stays paused.
            if (targetState != STATE_PAUSED) {
                Logger.info(TAG, "OnSeekCompleteListener start ");
                mp.start();
            }
        }
    };

    private final SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
            Logger.info(TAG, "onSurfaceTextureAvailable " + surfaceTexture.toString());
            // Each new texture is wrapped in a new Surface. An existing player is simply pointed
            // at it; otherwise openVideo runs, and that sets up playback only if a URI was already
            // given.
            surfaceReady = false;
            OnlineMediaPlayer.this.surfaceTexture = surfaceTexture;
            surface = new Surface(OnlineMediaPlayer.this.surfaceTexture);
            shouldResume = true;
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
            Logger.info(TAG, "onSurfaceTextureSizeChanged " + surfaceTexture.toString());
            surfaceWidth = w;
            surfaceHeight = h;
            OnlineMediaPlayer.this.surfaceTexture = surfaceTexture;
            // Acts only when playback is wanted. A saved position is sought, and the seek-complete
            // callback then starts playback; with no saved position, start is called directly.
            boolean isValidState = targetState == STATE_PLAYING;

            if (mediaPlayer != null && isValidState) {
                long seekToPosition = seekWhenPrepared;
                if (seekToPosition != 0) {
                    seekTo(seekToPosition);
                } else {
                    start();
                }
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Logger.info(TAG, "onSurfaceTextureDestroyed " + surfaceTexture.toString());
            // after we return from this we can't use the surface any more
            clearDisplay();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };

    private void openVideo() {
        // Called both from setVideo and from surface availability; whichever of them supplies the
        // second prerequisite actually opens the video.
        if (uri == null || surface == null) {
            // not ready for playback just yet, will try again later
            return;
        }
        // we shouldn't clear the target state, because somebody might have
        // called start() previously
        release(false);

        try {
            if (fromOnline) {
                mediaPlayer = PlayerFactory.createAccurateSeekPlayer(flipHorizontal, playSpeed, loopStart);
            } else {
                // Only this branch passes hasFirstFrameListener to the factory.
                mediaPlayer = PlayerFactory.createTextureProxyPlayer(flipHorizontal, playSpeed, false, hasFirstFrameListener, loopStart, null);
            }

            AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

            // Callbacks are registered before setDataSource and prepareAsync, so the prepared and
            // error events of this open reach them.
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);

            bufferPercentage = 0;
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(getContext(), uri, headers);
            mediaPlayer.setScreenOnWhilePlaying(true);
            shouldResume = true;
            mediaPlayer.prepareAsync();
            // Until the prepared callback moves the state on, isInValidState is false and control
            // calls are only recorded.
            currentState = STATE_PREPARING;
        } catch (IOException ex) {
            // Failures while opening set both states to ERROR and go through errorListener with
            // fixed codes, so the stateListener sees them like player errors.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, 1, 0);
        } catch (IllegalArgumentException ex) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(mediaPlayer, 1, 0);
        }
    }

    public void setVideoPath(String path) {
        setVideo(Uri.parse(path), null);
    }

    private void setVideo(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
        // A new video drops any pending seek. The layout request lets the render controller
        // measure again.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(OnlineMediaPlayer.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(OnlineMediaPlayer.class.getName());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The render controller, fed with the video size, aspect and rotation set above, decides
        // the final measured size, which replaces the superclass result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (renderViewController != null) {
            renderViewController.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(renderViewController.getMeasuredWidth(), renderViewController.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // detached is set before the superclass call and detachedDone after it, marking when
        // detachment has started and when it has finished.
        detached = true;
        super.onDetachedFromWindow();
        detachedDone = true;
    }
}
