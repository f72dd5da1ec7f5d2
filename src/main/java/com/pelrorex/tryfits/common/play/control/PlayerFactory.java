/*
 * Builds configured IMediaPlayer instances for the play-control views. Each method returns either
 * a platform AndroidMediaPlayer (only when useCache is set) or an IjkMediaPlayer with decoder,
 * audio output, pixel format and frame-drop options. The IjkMediaPlayer also gets one ffmpeg video
 * filter chain, assembled from flip, speed, blur and loop-filter inputs in a fixed order. The
 * static block loads ijkplayer's native libraries and sets its log level before any method can
 * construct a player, and texture rendering is added by wrapping the player in TextureMediaPlayer.
 */
package com.pelrorex.tryfits.common.play.control;

import android.text.TextUtils;

import com.pelrorex.tryfits.common.application.CommonApplication;
import com.pelrorex.tryfits.common.ijk.lib.media.PlayerOptions;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class PlayerFactory {

    static {

        // Runs once, when the class is first used, so the native libraries are loaded before any
        // new IjkMediaPlayer below. The log level follows CommonApplication.debugEnabled at that
        // moment.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        if (CommonApplication.debugEnabled)
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        else
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
    }

    /**
     * Shorthand with no speed, blur or loop filter. playerOptions must be non-null even when
     * useCache is true, because the return statement reads it.
     */
    public static IMediaPlayer createPlayer(boolean flipHorizontal, PlayerOptions playerOptions, boolean useCache) {
        return createPlayerWithOptions(flipHorizontal, playerOptions, null, useCache, false, null);
    }

    /**
     * When useCache is true this returns an AndroidMediaPlayer and applies none of the options or
     * filter arguments. Otherwise it configures an IjkMediaPlayer from playerOptions. Either
     * result is wrapped in TextureMediaPlayer when playerOptions asks for the texture renderer.
     */
    public static IMediaPlayer createPlayerWithOptions(boolean flipHorizontal, PlayerOptions playerOptions, String playSpeed, boolean useCache, boolean boxBlur, String loopStart) {

        IMediaPlayer mediaPlayer;

        // ijk or android
        if (useCache) {
            mediaPlayer = new AndroidMediaPlayer();
        } else {
            IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

            // The auto-rotate option is set only when MediaCodec decoding is on; with software
            // decoding it stays at the library default.
            if (playerOptions.usesMediaCodec()) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);

                if (playerOptions.usesMediaCodecAutoRotate()) {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                } else {
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                }

            } else {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            }

            if (playerOptions.usesOpenSles()) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
            } else {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            }

            // Any non-empty pixel format string selects RV16; its actual value is not inspected.
            if (TextUtils.isEmpty(playerOptions.getPixelFormat())) {
                // RGBX8888
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            } else {
                // RGB565
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV16);
            }

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            // With start-on-prepared 0 the player waits after preparing, so callers must call
            // start themselves; TextureVideoViewWithIjk does so in its prepared listener when
            // playback was requested.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

            // Filters are joined with commas in the order flip, speed, blur, loop filter, and vf0
            // is set only if at least one is present. For example, flip true, speed "2.0", blur
            // true and no loopStart give "hflip,setpts=2.0*PTS,boxblur=15". A multiplier above 1
            // stretches timestamps, so playback slows.
            StringBuilder sb = new StringBuilder();

            if (flipHorizontal) {
                sb.append("hflip");
            }

            if (!TextUtils.isEmpty(playSpeed)) {
                sb.append((sb.length() > 0 ? "," : "")
                        + "setpts=" + playSpeed + "*PTS");
            }

            if (boxBlur) {
                sb.append(sb.length() > 0 ? "," : "").append("boxblur=15");
            }

            if (!TextUtils.isEmpty(loopStart)) {
                // loopStart is appended verbatim, so it must already be a complete filter
                // expression.
                sb.append(sb.length() > 0 ? "," : "").append(loopStart);
            }

            if (sb.length() > 0) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vf0", sb.toString());
            }

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

            //跳过环路滤波
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

            mediaPlayer = ijkMediaPlayer;
        }

        return playerOptions.usesTextureRenderer() ? new TextureMediaPlayer(mediaPlayer) : mediaPlayer;
    }

    /**
     * Variant with MediaCodec and OpenSL ES both off and no PlayerOptions; extras only picks the
     * pixel format, and any non-empty value gives RV16. Only the ijk branch is wrapped in
     * TextureMediaPlayer. With useCache the plain AndroidMediaPlayer comes back unwrapped and the
     * filter arguments are ignored.
     */
    public static IMediaPlayer createTextureProxyPlayer(boolean flipHorizontal, String playSpeed, boolean useCache, boolean boxBlur, String loopStart, String extras) {

        IMediaPlayer mediaPlayer;

        // ijk or android
        if (useCache) {
            mediaPlayer = new AndroidMediaPlayer();
        } else {
            IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

            if (TextUtils.isEmpty(extras)) {
                // RGBX8888
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            } else {
                // RGB565
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV16);
            }

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

            StringBuilder sb = new StringBuilder();

            if (flipHorizontal) {
                sb.append("hflip");
            }

            if (!TextUtils.isEmpty(playSpeed)) {
                sb.append((sb.length() > 0 ? "," : "")
                        + "setpts=" + playSpeed + "*PTS");
            }

            if (boxBlur) {
                sb.append(sb.length() > 0 ? "," : "").append("boxblur=15");
            }

            if (!TextUtils.isEmpty(loopStart)) {
                sb.append(sb.length() > 0 ? "," : "").append(loopStart);
            }

            if (sb.length() > 0) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vf0", sb.toString());
            }

            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

            //跳过环路滤波
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

            mediaPlayer = new TextureMediaPlayer(ijkMediaPlayer);
        }

        return mediaPlayer;
    }

    /**
     * Always builds a software-decoding IjkMediaPlayer with accurate seek on, RGBX8888 output and
     * the reconnect option set to 3, wrapped in TextureMediaPlayer. Its filter chain has no blur
     * step, and it leaves http-detect-range-support at the library default.
     */
    public static IMediaPlayer createAccurateSeekPlayer(boolean flipHorizontal, String playSpeed, String loopStart) {

        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1); //1 打开，0 关闭
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32); // RGBX8888

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 3);

        // online
        StringBuilder sb = new StringBuilder();
        if (flipHorizontal) {
            sb.append("hflip");
        }
        if (!TextUtils.isEmpty(playSpeed)) {
            sb.append((sb.length() > 0 ? "," : "")
                    + "setpts=" + playSpeed + "*PTS");
        }
        if (!TextUtils.isEmpty(loopStart)) {
            sb.append(sb.length() > 0 ? "," : "").append(loopStart);
        }
        if (sb.length() > 0) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vf0", sb.toString());
        }
        //跳过环路滤波
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        return new TextureMediaPlayer(ijkMediaPlayer);
    }
}
