// Stand-in for the ijkplayer class tv.danmaku.ijk.media.player.AndroidMediaPlayer (not served
// here): the platform-player flavour of the stand-in player; it waits for start() once prepared.
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    public AndroidMediaPlayer() {
    }
}
