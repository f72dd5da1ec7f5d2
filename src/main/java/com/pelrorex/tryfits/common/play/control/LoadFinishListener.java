package com.pelrorex.tryfits.common.play.control;

/**
 * Reports that a SimplePlayerView has loaded its video and is ready to play.
 */
public interface LoadFinishListener {
    /**
     * Called once per opened video, after it is prepared and, if asked for, started.
     */
    void onLoadFinish();
}
