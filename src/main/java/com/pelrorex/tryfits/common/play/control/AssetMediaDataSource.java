/*
 * Serves an Android asset to ijkplayer as a random-access byte source by reading the whole asset
 * into memory. getSize must run before readAt, because it is the only place that loads data. close
 * drops the buffer and closes the descriptor.
 */
package com.pelrorex.tryfits.common.play.control;

import android.content.res.AssetFileDescriptor;

import okio.Okio;

import java.io.IOException;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class AssetMediaDataSource implements IMediaDataSource {
    AssetFileDescriptor assetFileDescriptor;
    long lastPosition;
    byte [] data;

    public AssetMediaDataSource(AssetFileDescriptor assetFileDescriptor) {
        this.assetFileDescriptor = assetFileDescriptor;
    }

    /**
     * Copies from the in-memory copy. A position past the end returns -1, and a request that
     * crosses the end is cut to what remains: with 100 bytes loaded, position 90 and size 32
     * return 10.
     */
    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (position >= data.length)
            return -1;
        if (position + size > data.length) {
            size = (int) (data.length - position);
            if (size > buffer.length)
                size = buffer.length;
        }
        System.arraycopy(data, (int)position, buffer, offset, size);
        lastPosition = position;
        return size;
    }

    /**
     * Reports the descriptor's length, not data.length, and loads data only on the first call.
     */
    @Override
    public long getSize() throws IOException {
        long ret = assetFileDescriptor.getLength();
        if (data == null) {
            byte[] buf = Okio.buffer(Okio.source(assetFileDescriptor.createInputStream())).readByteArray();
            data = buf;
        }
        return ret;
    }

    @Override
    public void close() throws IOException {
        if (assetFileDescriptor != null)
            assetFileDescriptor.close();
        assetFileDescriptor = null;
        data = null;
    }
}
