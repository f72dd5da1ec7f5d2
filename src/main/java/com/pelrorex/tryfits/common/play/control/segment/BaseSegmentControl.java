/*
 * Shared lifecycle for one segment of a played session. Subclasses are configured through the
 * package-private setters; startSegment then runs resetQueue, attachListeners, updateView,
 * prepareControl and playAudioList in that order. Spoken audio goes through playAudio on a lazily
 * created main MediaPlayer, while playRawAtVolume uses a second player. pause and resume stop and
 * restart the video holder and both players, storing positions in between. release frees the
 * players so the next segment recreates them. Callbacks arrive both from Android MediaPlayer
 * listeners and from the video holder's StateListener methods taking IMediaPlayer.
 */
package com.pelrorex.tryfits.common.play.control.segment;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.application.CommonApplication;
import com.pelrorex.tryfits.common.data.ResponseDatas.TimerSegment;
import com.pelrorex.tryfits.common.play.RawResourceIds;
import com.pelrorex.tryfits.common.play.control.StateListener;
import com.pelrorex.tryfits.common.play.control.VideoPlayerHolder;
import com.pelrorex.tryfits.common.play.controller.PlayContract;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.ResourceUrlUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class  BaseSegmentControl implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnSeekCompleteListener, StateListener {
    protected static final String TAG = "ISegmentControl";

    /**
     * Marks a stored position as empty; resumePlayback seeks only when a position is 0 or more.
     */
    protected static final int noPosition = -1;

    protected TimerSegment segment;
    /**
     * Plays queued audio through playAudio. It is created on first use and set back to null by
     * release.
     */
    MediaPlayer mainPlayer;
    /**
     * Used only by playRawAtVolume; the subclasses attach no listeners to it.
     */
    MediaPlayer secondaryPlayer;

    protected String introAudio;
    protected String hintAudio;
    protected String outroAudio;
    /**
     * These are held weakly so the long-lived singleton controls do not keep the holder, presenter
     * or listener reachable. Most uses therefore check get() for null.
     */
    protected WeakReference<VideoPlayerHolder> controlRef;
    protected WeakReference<PlayContract.Presenter> viewRef;
    protected WeakReference<SegmentListener> listenerRef;

    int mainPosition = noPosition;
    int secondaryPosition = noPosition;

    /**
     * Stored by setVolume and read only in playRawAtVolume.
     */
    private int volume = 40;
    private boolean paused = false;

    private boolean looping = false;
    protected Context appContext;

    BaseSegmentControl(Context context) {
        // Only the application context is kept, so a singleton does not hold on to an activity.
        appContext = context.getApplicationContext();
    }

    BaseSegmentControl setSegment(TimerSegment segment) {
        this.segment = segment;
        return this;
    }

    BaseSegmentControl setControl(VideoPlayerHolder control) {
        this.controlRef = new WeakReference<>(control);
        return this;
    }

    BaseSegmentControl setView(PlayContract.Presenter viewRef) {
        this.viewRef = new WeakReference<>(viewRef);
        return this;
    }

    BaseSegmentControl setListener(SegmentListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        return this;
    }

    BaseSegmentControl setAudioSources(String introAudio, String hintAudio, String outroAudio) {
        this.introAudio = introAudio;
        this.hintAudio = hintAudio;
        this.outroAudio = outroAudio;
        return this;
    }

    /**
     * resetQueue runs first so subclasses have an empty queue before playAudioList fills it.
     * paused is cleared so a pause left from an earlier segment does not carry over into this one.
     */
    protected void startSegment() {
        paused = false;
        resetQueue();
        attachListeners();
        updateView();
        prepareControl();
        playAudioList();
    }

    protected abstract void attachListeners();

    public abstract void updateView();

    protected abstract void prepareControl();

    protected abstract void playAudioList();

    protected void resetQueue() {

    }

    public void onIdle() {

    }

    public void pause() {
        pausePlayback();
    }

    public void resume() {
        resumePlayback();
    }

    /**
     * Stops the holder before dropping its reference, then releases both players and sets them to
     * null so later playback builds fresh ones. Exceptions thrown inside are logged, not rethrown.
     */
    public void release() {
        try {
            if (controlRef != null && controlRef.get() != null) {
                controlRef.get().stop();
                controlRef.clear();
            }

            if (mainPlayer != null) {
                mainPlayer.release();
                mainPlayer = null;
            }
            if (secondaryPlayer != null) {
                secondaryPlayer.release();
                secondaryPlayer = null;
            }

            if (viewRef != null && viewRef.get() != null) {
                viewRef.clear();
            }
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.clear();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            if (CommonApplication.debugEnabled) e.printStackTrace();
        }
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning true marks the error as handled, so Android does not follow it with
        // onCompletion and a failed clip does not advance the subclass queues. reset returns the
        // player to its idle state.
        Logger.info(TAG, "what = " + i + ", extra = " + i1);
        mediaPlayer.reset();
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback starts as soon as preparation finishes. If the control was paused in the
        // meantime, or the listener reports it is not active, paused is cleared and the listener's
        // onReset is called to deal with the mismatch.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if (paused || (listenerRef != null && listenerRef.get() != null && !listenerRef.get().isActive())) {
                paused = false;
                Logger.info(TAG, "错误的状态，本来是暂停状态，应该暂停。");
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onReset();
                }
            }
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Reached after resumePlayback's seekTo on a player that has this listener; starting here
        // resumes from the stored position.
        mediaPlayer.start();
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        // The holder's seek callback restarts the holder in the same way.
        if (controlRef != null && controlRef.get() != null) {
            controlRef.get().start();
        }
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isPaused() {
        return paused;
    }

    private void pausePlayback() {
        // Repeated pause calls are ignored until resume.
        if (paused) {
            return;
        }
        try {
            paused = true;

            if (controlRef != null && controlRef.get() != null) {
                controlRef.get().pause();
            }

            if (mainPlayer != null && mainPlayer.isPlaying()) {
                // Positions are stored only for players that are playing. A player that is still
                // preparing or has finished keeps noPosition and is not sought on resume.
                mainPosition = mainPlayer.getCurrentPosition();
                Logger.info(TAG, "main media 暂停 = " + mainPosition);
                mainPlayer.pause();
            }

            if (secondaryPlayer != null && secondaryPlayer.isPlaying()) {
                secondaryPosition = secondaryPlayer.getCurrentPosition();
                secondaryPlayer.pause();
            }

            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onPause();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            if (CommonApplication.debugEnabled)  e.printStackTrace();
        }
    }

    private void resumePlayback() {
        if (!paused) {
            return;
        }
        try {
            paused = false;

            if (controlRef != null && controlRef.get() != null) {
                controlRef.get().resume();
            }

            // seeking restarts the players in onSeekComplete
            if (mainPlayer != null && mainPosition >= 0) {
                mainPlayer.seekTo(mainPosition);
                // The stored position is cleared after use, so a later pause that catches this
                // player not playing does not lead to a seek to a stale position.
                mainPosition = noPosition;
            }
            if (secondaryPlayer != null && secondaryPosition >= 0) {
                secondaryPlayer.seekTo(secondaryPosition);
                secondaryPosition = noPosition;
            }

            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onResume();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            if (CommonApplication.debugEnabled) e.printStackTrace();
        }
    }

    /**
     * Creates the main player on first use, and a new player gets its listeners before
     * prepareAsync is requested. An existing player is reset and reused.
     */
    private void playRawMain(int id) {
        if (mainPlayer == null) {
            mainPlayer = new MediaPlayer();
            attachListeners();
            prepareRaw(true, mainPlayer, id);
        } else {
            prepareRaw(false, mainPlayer, id);
        }
    }

    private void prepareRaw(boolean create, MediaPlayer player, int id) {
        try{
            if (!create) {
                player.reset();
            }
            // Raw resources are read through a descriptor with a start offset and length. The
            // descriptor may be closed as soon as setDataSource returns.
            AssetFileDescriptor afd = appContext.getResources().openRawResourceFd(id);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // This call is asynchronous: the player starts in onPrepared, not here. If an
            // exception occurs it is logged and the player stays unprepared.
            player.prepareAsync();
        } catch (IOException e) {
            Logger.error(TAG, e.toString());
            if (CommonApplication.debugEnabled) e.printStackTrace();
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            if (CommonApplication.debugEnabled) e.printStackTrace();
        }
    }

    private void prepareUri(boolean create, MediaPlayer player, String path) {
        try{
            if (!create) {
                player.reset();
            }
            player.setDataSource(appContext, Uri.parse(path));
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepareAsync();
        } catch (IOException e) {
            Logger.error(TAG, e.toString());
            if (CommonApplication.debugEnabled) e.printStackTrace();
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            if (CommonApplication.debugEnabled)  e.printStackTrace();
        }
    }

    /**
     * Unlike playRawMain, this path attaches the listeners after prepareAsync has been requested.
     */
    private void playUriMain(String path) {
        if (mainPlayer == null) {
            mainPlayer = new MediaPlayer();
            prepareUri(true, mainPlayer, path);
            attachListeners();
        } else {
            prepareUri(false, mainPlayer, path);
        }
    }

    private void playRawSecondary(int id) {
        if (secondaryPlayer == null) {
            secondaryPlayer = new MediaPlayer();
            prepareRaw(true, secondaryPlayer, id);
            // Looping is set right after preparation is requested, on both the new-player and the
            // reused-player path.
            if (secondaryPlayer != null && looping) {
                secondaryPlayer.setLooping(looping);
            }
            attachListeners();
        } else {
            prepareRaw(false, secondaryPlayer, id);
            if (secondaryPlayer != null && looping) {
                secondaryPlayer.setLooping(looping);
            }
        }
    }

    private void playUriSecondary(String path) {
        if (secondaryPlayer == null) {
            secondaryPlayer = new MediaPlayer();
            prepareUri(true, secondaryPlayer, path);
            if (looping) {
                secondaryPlayer.setLooping(looping);
            }
            attachListeners();
        } else {
            prepareUri(false, secondaryPlayer, path);
            if (secondaryPlayer != null && looping) {
                secondaryPlayer.setLooping(looping);
            }
        }
    }

    /**
     * A clip is resolved first as a raw resource found by RawResourceIds, then as a local file
     * found by ResourceUrlUtil from the bare file name. If neither is found, it is skipped with a
     * log. fn is the text after the last slash, so a/b/c.mp3 gives c.mp3. With no slash,
     * lastIndexOf returns -1 and fn is the whole name. Both routes play on the main player.
     */
    void playAudio(String fileName, boolean loop) {
        int rawId = RawResourceIds.getRawIdFromPath(appContext, fileName);
        String fn = fileName.substring(fileName.lastIndexOf("/") + 1);
        if (rawId != 0) {
            Logger.info(TAG, "播放的本地声音：" + fn);
            playRawMain(rawId);
        } else {
            String localPath = ResourceUrlUtil.queryLocalPath(fn, appContext);
            if (!TextUtils.isEmpty(localPath)) {
                playUriMain(localPath);
            } else {
                Logger.info(TAG, "找不到资源的真实地址，文件名：" + fn);
            }
        }
    }

    void playRawAtVolume(int rawId, boolean loop) {
        // looping is cleared, so this call never sets the second player to loop.
        looping = false;
        // ids from 1 to 250 are resolved through RawResourceIds
        if (rawId > 0 && rawId <= 250) {
            playRawSecondary(RawResourceIds.getRawIdById(appContext, rawId));
        } else {
            // Values outside 1 to 250 are played directly as resource ids.
            playRawSecondary(rawId);
        }
        // volume is a percentage: the default 40 becomes 0.4 on both channels. It is applied after
        // preparation is requested, so setVolume takes effect only on the next call.
        float vol = ((float) volume) / 100;
        secondaryPlayer.setVolume(vol, vol);
    }

}
