// Stand-in for the ijkplayer interface tv.danmaku.ijk.media.player.misc.IMediaDataSource (not
// served here): media bytes the app supplies itself.
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
