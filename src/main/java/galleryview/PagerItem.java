package galleryview;

import android.view.View;
import android.view.ViewGroup;

import com.norlavia.android.alrevio.widget.container.UltimateViewPager;
import com.norlavia.android.zoomableview.zoomable.ZoomableDraweeView;

import java.util.ArrayList;
import java.util.List;

import app.toolbar.ToolbarInsetsHandler;
import pager.PagerCallback;
import pager.PagerListener;

/**
 * The views of one gallery dialog: the pager of zoomable pages, its toolbar and the container the
 * dialog shows (its background alpha lets the screen below show through). Page changes go to the
 * page listeners, page count changes to the adapter listeners.
 */
public class PagerItem {

    /** Handed back by the gallery that shows this item. */
    public interface Listener {
    }

    /** Gets the back press first; true when it used it. */
    public interface BackPressedListener {
        boolean onBackPressed();
    }

    public interface ToolbarVisibilityListener {
        void onToolbarVisibilityChanged(boolean visible);
    }

    public final ToolbarInsetsHandler toolbarHolder;
    public final UltimateViewPager pager;
    public final ViewGroup backgroundView;

    private final List<PagerListener> pageListeners = new ArrayList<>();
    private final List<PagerCallback> adapterListeners = new ArrayList<>();
    private Listener callbacks;
    private final List<Runnable> unbindListeners = new ArrayList<>();
    private final List<ToolbarVisibilityListener> toolbarListeners = new ArrayList<>();
    private BackPressedListener backPressedListener;
    private Runnable editListener;

    public PagerItem(ToolbarInsetsHandler toolbarHolder, UltimateViewPager pager, ViewGroup container) {
        this.toolbarHolder = toolbarHolder;
        this.pager = pager;
        this.backgroundView = container;
    }

    public void addOnPageSelectedListener(PagerListener listener) {
        pageListeners.add(listener);
    }

    public void addOnAdapterChangedListener(PagerCallback listener) {
        adapterListeners.add(listener);
    }

    public void addOnUnbindListener(Runnable listener) {
        unbindListeners.add(listener);
    }

    public void addOnToolbarVisibilityListener(ToolbarVisibilityListener listener) {
        toolbarListeners.add(listener);
    }

    public void setOnBackPressedListener(BackPressedListener listener) {
        backPressedListener = listener;
    }

    /** Told when the user taps the chrome on or off. */
    public void setOnEditListener(Runnable listener) {
        editListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        pager.setSwipeable(enabled);
    }

    public boolean onBackPressed() {
        return backPressedListener != null && backPressedListener.onBackPressed();
    }

    /** The gallery closes: whoever bound itself to these views lets go. */
    public void unbind() {
        for (Runnable listener : unbindListeners) {
            listener.run();
        }
    }

    public void setCallbacks(Listener callbacks) {
        this.callbacks = callbacks;
    }

    public Listener getCallbacks() {
        return callbacks;
    }

    public void setCurrentPage(int position) {
        for (PagerListener listener : pageListeners) {
            listener.onPageSelected(position);
        }
    }

    public void setPageCount(int count) {
        for (PagerCallback listener : adapterListeners) {
            listener.onPageCountChanged(count);
        }
    }

    /** True while any built page is zoomed in. */
    public boolean isZoomed() {
        for (ZoomableDraweeView page : pages()) {
            if (!page.getZoomableController().isUnzoomed()) {
                return true;
            }
        }
        return false;
    }

    public void resetZoom() {
        for (ZoomableDraweeView page : pages()) {
            page.getZoomableController().reset();
        }
    }

    public boolean canToggleSystemUi() {
        return true;
    }

    public void showChrome() {
        toolbarHolder.show();
        onChromeToggled(true);
    }

    public void hideChrome() {
        toolbarHolder.hide();
        onChromeToggled(false);
    }

    private void onChromeToggled(boolean toolbarVisible) {
        for (ToolbarVisibilityListener listener : toolbarListeners) {
            listener.onToolbarVisibilityChanged(toolbarVisible);
        }
        if (editListener != null) {
            editListener.run();
        }
    }

    /** Runs when the opening animation is over: the toolbar is laid out around the system bars. */
    public void afterEnter() {
        toolbarHolder.applyWindowInsets();
    }

    /** Pages are frames holding a placeholder and the zoomable image. */
    private List<ZoomableDraweeView> pages() {
        List<ZoomableDraweeView> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof ViewGroup) {
                ViewGroup frame = (ViewGroup) page;
                for (int j = 0; j < frame.getChildCount(); j++) {
                    if (frame.getChildAt(j) instanceof ZoomableDraweeView) {
                        pages.add((ZoomableDraweeView) frame.getChildAt(j));
                    }
                }
            }
        }
        return pages;
    }
}
