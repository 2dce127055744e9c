/*
 * A gallery pager page that also carries a CaptionEditor. Code holding the page can reach that
 * page's caption editor alongside the toolbar inset handler, pager and container passed to
 * PagerItem.
 */
package app.caption;

import android.view.ViewGroup;

import com.norlavia.android.alrevio.widget.container.UltimateViewPager;

import app.toolbar.ToolbarInsetsHandler;
import galleryview.PagerItem;

public class CaptionPagerItem extends PagerItem {

    private final CaptionEditor editor;

    public CaptionPagerItem(CaptionEditor editor, ToolbarInsetsHandler toolbarInsetsHandler,
                            UltimateViewPager upvPhotos, ViewGroup container) {
        super(toolbarInsetsHandler, upvPhotos, container);
        this.editor = editor;
    }

    public CaptionEditor getEditor() {
        return editor;
    }
}
