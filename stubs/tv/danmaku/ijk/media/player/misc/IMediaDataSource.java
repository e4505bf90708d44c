// Stand-in for ijkplayer's media data source interface (tv.danmaku.ijk), not served here.
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

/** Random-access media bytes for the player. */
public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
