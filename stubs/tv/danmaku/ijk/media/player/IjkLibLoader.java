// Stand-in for the ijkplayer interface tv.danmaku.ijk.media.player.IjkLibLoader (not served
// here): loads the player's native libraries; the stand-in player has none.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
