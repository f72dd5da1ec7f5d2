/*
 * Holds five player settings fixed at construction and returns each one unchanged through its own
 * getter. Nothing checks the values, so the pixel format is whatever string, empty or null, the
 * caller passed.
 */
package com.pelrorex.tryfits.common.ijk.lib.media;

/**
 * Player build options read by PlayerFactory: decoder, audio output, renderer and pixel format.
 */
public class PlayerOptions {

    private final boolean mediaCodec;
    private final boolean mediaCodecAutoRotate;
    private final boolean openSles;
    private final boolean textureRenderer;
    private final String pixelFormat;

    /**
     * The four booleans come in a fixed order (codec, codec auto-rotate, OpenSL ES, texture
     * renderer), and swapping two of them still compiles.
     */
    public PlayerOptions(boolean mediaCodec, boolean mediaCodecAutoRotate, boolean openSles, boolean textureRenderer, String pixelFormat) {
        this.mediaCodec = mediaCodec;
        this.mediaCodecAutoRotate = mediaCodecAutoRotate;
        this.openSles = openSles;
        this.textureRenderer = textureRenderer;
        this.pixelFormat = pixelFormat;
    }

    public boolean usesMediaCodec() {
        return mediaCodec;
    }

    public boolean usesMediaCodecAutoRotate() {
        return mediaCodecAutoRotate;
    }

    public boolean usesOpenSles() {
        return openSles;
    }

    public boolean usesTextureRenderer() {
        return textureRenderer;
    }

    /**
     * Empty means the player's default (RV32).
     */
    public String getPixelFormat() {
        return pixelFormat;
    }
}
