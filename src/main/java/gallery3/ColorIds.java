/*
 * Exposes one color resource id through a public constant.
 */
package gallery3;

public final class ColorIds {
    public static final int color = R.color.fpvideo_player_black;
}
