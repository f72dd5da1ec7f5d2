/*
 * Combines IMediaPlayer's completion, error, info, prepared and seek-complete listeners into one
 * type without adding methods.
 */
package com.pelrorex.tryfits.common.play.control;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface StateListener extends IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {
}
