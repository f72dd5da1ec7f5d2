// Stand-in for the ijkplayer class tv.danmaku.ijk.media.player.IjkMediaPlayer (not served here;
// the real one is native code): the stand-in player (see AbstractMediaPlayer) that keeps the
// options it is given and, like ijkplayer, starts by itself once prepared unless the player
// option "start-on-prepared" is 0. It has no native library and measures no network speed.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_RV16 = fourCc('R', 'V', '1', '6');
    public static final int SDL_FCC_RV32 = fourCc('R', 'V', '3', '2');

    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_SILENT = 8;

    private final Map<String, Object> options = new HashMap<>();

    public IjkMediaPlayer() {
    }

    private static int fourCc(char a, char b, char c, char d) {
        return a | (b << 8) | (c << 16) | (d << 24);
    }

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    /**
     * The level is ignored here, while ijkplayer passes it to its native logging.
     */
    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public long getTcpSpeed() {
        return 0;
    }

    @Override
    protected boolean startsOnPrepared() {
        Object value = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
        return value == null || !(value instanceof Long && (Long) value == 0L) && !"0".equals(value);
    }
}
