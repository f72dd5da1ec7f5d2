package com.lormevio.sports.fitness.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.play.RawResourceIds;

/**
 * Screen base that can play a single voice clip from the raw resources.
 */
public abstract class MediaBaseActivity<T extends BaseViewModel> extends IBaseActivity<T> {

    private MediaPlayer mediaPlayer;

    /**
     * Stops the clip still playing, if any, and plays the clip with the given id.
     */
    public void playSingle(int soundId) {
        // Any clip still playing is released first, so at most one clip plays. The old clip stops
        // even when the new id cannot be played.
        releasePlayer();
        int rawId = RawResourceIds.getRawIdById(this, soundId);
        // 0 means no raw resource matches the id, so nothing is played.
        if (rawId == 0) {
            return;
        }
        mediaPlayer = MediaPlayer.create(this, rawId);
        // MediaPlayer.create returns null when the resource cannot be prepared. The call then ends
        // silently.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is freed as soon as its clip ends, so a finished clip holds no
                // resources.
                releasePlayer();
            }
        });
        mediaPlayer.start();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the player here stops a clip still playing when the screen is destroyed.
        releasePlayer();
        super.onDestroy();
    }
}
