/*
 * Exposes one layout resource id through a public constant.
 */
package gallery3;

public final class LayoutIds {
    public static final int layout = R.layout.fpvideo_layout_video_player;
}
