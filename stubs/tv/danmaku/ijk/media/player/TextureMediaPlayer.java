// Stand-in for the ijkplayer class tv.danmaku.ijk.media.player.TextureMediaPlayer (not served
// here): the wrapper used with texture rendering; the stand-in renders nothing, so it only
// passes calls on (see MediaPlayerProxy).
package tv.danmaku.ijk.media.player;

public class TextureMediaPlayer extends MediaPlayerProxy {
    public TextureMediaPlayer(IMediaPlayer backEndMediaPlayer) {
        super(backEndMediaPlayer);
    }
}
