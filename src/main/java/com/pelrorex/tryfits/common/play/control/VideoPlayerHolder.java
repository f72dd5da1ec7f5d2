/*
 * Playback control contract implemented by TextureVideoViewWithIjk: set flip, speed, loop filter
 * and path, attach listeners, then drive start, seek, pause, resume, reset and stop.
 */
package com.pelrorex.tryfits.common.play.control;

import android.graphics.Bitmap;

import com.pelrorex.tryfits.common.play.control.segment.AudioDataListener;

/**
 * 播放器基类
 * 提供播放控制接口
 */
public interface VideoPlayerHolder {

    /**
     * In TextureVideoViewWithIjk a non-null listener switches on first-frame mode.
     */
    void setFirstFrameListener(AudioDataListener listener);

    void setFlipHorizontal(boolean b);

    void setLoop(boolean b);

    void setLoopStart(String filter);

    void setPath(String playPath);

    void setPlaySpeed(String speed);

    void setStateListener(StateListener listener);

    void start();

    void seekTo(long mis);

    void pause();

    void resume();

    void reset();

    boolean isPlaying();

    int getBufferPercentage();

    Bitmap getCoverBitmap();

    void stop();
}
