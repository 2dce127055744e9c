/*
 * Shows a list of image URLs full screen in an AlertDialog whose pager uses the adapter a subclass
 * supplies through createAdapter. showImages saves the list, selected index and thumbnail bounds,
 * then open has an AnimatedDialogPresenter build the dialog through createDialog. closeWithOffset
 * runs the exit path: it first restores the system bars when fullscreen, then zooms back through
 * the adapter, and the presenter hides the dialog at the end. The shown, fullscreen, animation and
 * selected-index values are registered with the LifecycleHolder, and the constructor reopens the
 * gallery when the shown flag is already set but no dialog is showing. A SwipeConfig, defaulting
 * to ZoomSwipeConfig, links vertical drag progress to the pager's swipe lock.
 */
package gallery3;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.norlavia.android.alrevio.dialog.DialogRegistry;
import com.norlavia.android.alrevio.widget.container.UltimateViewPager;

import app.dialogs.AnimatedDialogPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import state.IntStateProperty;
import state.LifecycleHolder;
import state.StateProperty;
import state.ObservableState;

import widget.Widget;

import app.zoom.SwipeConfig;
import app.zoom.ZoomSwipeConfig;

import dialog.DialogHost;
import galleryview.PagerItem;

public abstract class ImageGalleryDialog implements Widget {
    private final int theme;
    private final Context context;
    private final DialogRegistry registry;
    private final DialogHost dialogFactory;
    private final WindowConfigurer windowCustomizer;
    private final DialogConfigurer dialogConfigurer;

    protected final FrameRepository imageList;
    /**
     * Bounds taken from the tapped thumbnail view, or null when showImages got no host.
     */
    protected final StateProperty<ThumbnailBounds> animationParams;
    protected final IntStateProperty selectedIndex;
    protected final LifecycleHolder stateManager;

    private final ObservableState shownState;
    private final ObservableState fullscreenState;
    private final ObservableState animationState;

    /**
     * Never null after construction, because a null config is replaced with a ZoomSwipeConfig.
     */
    protected SwipeConfig dragListener;

    protected GalleryPagerAdapter adapter;

    /**
     * Set while a vertical drag holds the pager locked; cleared on drag reset, open and close.
     */
    private boolean swipeDisabled = false;

    private Dialog dialog;
    private ImageGalleryDialog.PageChangeListener pageListener;
    private Set<Animator.AnimatorListener> showListeners;
    private Set<Animator.AnimatorListener> hideListeners;
    private PagerItem presenter;
    private RefreshListener hideCallback;
    private OpenCallback openCallback;
    /**
     * Created lazily, either in the constructor's reopen check or by open.
     */
    private AnimatedDialogPresenter animator;
    /**
     * The pager of the most recent dialog; the drag listeners read it, so they always act on the
     * latest pager.
     */
    private UltimateViewPager dragPager;

    /**
     * Each shorter constructor fills the missing arguments with null, and finally with the default
     * dialog theme.
     */
    public ImageGalleryDialog(
        Context context,
        LifecycleHolder stateManager,
        DialogRegistry registry,
        FrameRepository imageList,
        DialogHost dialogFactory,
        SwipeConfig config) {
        this(context, stateManager, registry, imageList, dialogFactory, config, null);
    }

    public ImageGalleryDialog(
        Context context,
        LifecycleHolder stateManager,
        DialogRegistry registry,
        FrameRepository imageList,
        DialogHost dialogFactory,
        SwipeConfig config,
        WindowConfigurer customizer) {
        this(context, stateManager, registry, imageList, dialogFactory, config, customizer, null);
    }

    public ImageGalleryDialog(
        Context context,
        LifecycleHolder stateManager,
        DialogRegistry registry,
        FrameRepository imageList,
        DialogHost dialogFactory,
        SwipeConfig config,
        WindowConfigurer windowCustomizer,
        DialogConfigurer dialogConfigurer
    ) {
        this(context, stateManager, registry, imageList, dialogFactory, config, windowCustomizer, dialogConfigurer, StyleIds.dialogTheme);
    }

    public ImageGalleryDialog(
        Context context,
        LifecycleHolder stateManager,
        DialogRegistry registry,
        FrameRepository imageList,
        DialogHost dialogFactory,
        SwipeConfig config,
        WindowConfigurer windowCustomizer,
        DialogConfigurer dialogConfigurer,
        int theme) {
        this.theme = theme;
        this.context = context;
        this.stateManager = stateManager;
        this.registry = registry;
        this.dragListener = config == null
            ? new ZoomSwipeConfig(this)
            : config;
        this.dialogFactory = dialogFactory;
        this.windowCustomizer = windowCustomizer;
        this.dialogConfigurer = dialogConfigurer;
        this.imageList = imageList;

        // Each value is created with its default and registered with the state holder under its
        // key.
        selectedIndex = new IntStateProperty("selected_index", 0);
        stateManager.register(selectedIndex);
        shownState = new ObservableState("image_gallery_shown", false);
        stateManager.register(shownState);
        fullscreenState = new ObservableState("image_gallery_is_in_fullscreen", false);
        stateManager.register(fullscreenState);
        animationState = new ObservableState("show_hide_animation", true);
        stateManager.register(animationState);
        animationParams = new StateProperty<>("animation_params");
        stateManager.register(animationParams);

        // Reopen after state restore when the dialog was shown but is not showing now
        if (isShown() && !(animator = new AnimatedDialogPresenter(stateManager, registry, this::createDialog)).isShowing()) {
            open();
        }
    }

    /**
     * Marks the gallery shown before showing, which is the flag the constructor checks to reopen
     * after a restore.
     */
    private void open() {
        swipeDisabled = false;
        shownState.set(true);
        if (animator == null) {
            animator = new AnimatedDialogPresenter(stateManager, registry, this::createDialog);
        }
        animator.show();
    }

    /**
     * Builds a fresh presenter, adapter and AlertDialog on every call; the AnimatedDialogPresenter
     * calls it as its dialog supplier.
     */
    private Dialog createDialog() {
        presenter = dialogFactory.createPresenter();
        final UltimateViewPager pager = presenter.pager;
        // Restores full opacity, since setBackgroundAlpha or clearBackground may have lowered it
        // on a previous dialog.
        presenter.backgroundView.getBackground().setAlpha(255);
        presenter.toolbarHolder.getToolbar().setNavigationOnClickListener(this::onNavigationClick);
        adapter = createAdapter();
        pager.setAdapter(adapter);
        // On each page change the adapter's transition target, saved index and presenter's page
        // label are updated before any external listener is told.
        pager.addOnPageChangeListener(new ImageGalleryDialog.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.selectPage(position);
                selectedIndex.set(position);
                presenter.setCurrentPage(position);
                presenter.setPageCount(adapter.getCount());

                final ImageGalleryDialog.PageChangeListener listener = pageListener;
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });
        // These are added on the first createDialog call, and they act on the pager of the
        // latest dialog built.
        final boolean firstBuild = dragPager == null;
        dragPager = pager;
        if (firstBuild) {
            dragListener.addProgressListener(offset -> onDragOffset(dragPager, offset));
            dragListener.addCommitListener(offset -> enableSwipe(dragPager, offset));
        }

        // Not cancelable, so a back press reaches only onKey and handleBack decides whether to
        // close.
        dialog = new androidx.appcompat.app.AlertDialog.Builder(context, theme)
            .setView(presenter.backgroundView)
            .setCancelable(false)
            .setOnKeyListener(ImageGalleryDialog.this::onKey)
            .create();
        final Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        presenter.toolbarHolder.applyNavigationStyle();

        DialogConfigurer dialogConfigurer = this.dialogConfigurer;
        if (dialogConfigurer != null) {
            dialogConfigurer.configure(dialog, presenter);
        }
        presenter.setCallbacks(new GalleryCallbacks(this));

        // On a fresh window the bars are not immersive, so applySystemUi hides them and goes back
        // into fullscreen when the saved state asks for it.
        if ((boolean) fullscreenState.get()) {
            applySystemUi(dialog);
        }

        // The adapter hands this callback to each page's tap handler as it builds the page.
        adapter.setPageListener(this::onEntered);
        attachShowListeners();
        attachHideListeners();

        // ViewPager fires no onPageSelected when the item does not change, so in that case the
        // page label and count are set directly.
        int c = pager.getCurrentItem();
        pager.setCurrentItem((Integer) selectedIndex.get());
        if (c == (Integer) selectedIndex.get()) {
            presenter.setCurrentPage((Integer) selectedIndex.get());
            presenter.setPageCount(adapter.getCount());
        }

        // A transparent window leaves only the background view's own alpha visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowConfigurer windowCustomizer = this.windowCustomizer;
        if (windowCustomizer != null) {
            windowCustomizer.configureWindow(window);
        }

        return dialog;
    }

    public void close() {
        closeWithOffset(0);
    }

    /**
     * Does nothing if not shown, so repeated closes are harmless; the shown flag is cleared before
     * callbacks and animation run.
     */
    public void closeWithOffset(final float offset) {
        if (!(boolean) shownState.get()) {
            return;
        }
        swipeDisabled = false;
        shownState.set(false);

        final RefreshListener hideCallback = this.hideCallback;
        if (hideCallback != null) {
            hideCallback.onRefresh();
        }

        if (presenter != null) {
            presenter.resetZoom();
            presenter.unbind();
        }
        if (adapter != null && animator != null) {
            // In fullscreen the bars are shown again first, and the close animation is posted to
            // the decor view's queue so it runs after that change; e.g. fullscreen true gives
            // toggleSystemUi showing the bars and setting the flag false, then a posted
            // animateClose.
            View decor = dialog != null  && (boolean) fullscreenState.get() ? toggleSystemUi(dialog) : null;
            if (decor != null) {
                decor.post(() -> animateCloseLater(offset));
            } else {
                animateClose(offset);
            }
        }
    }

    public boolean isShown() {
        return (boolean) shownState.get();
    }

    public void setBackgroundAlpha(int alpha) {
        if (presenter != null) {
            presenter.backgroundView.getBackground().setAlpha(alpha);
        }
    }

    public void clearBackground() {
        if (presenter != null) {
            presenter.backgroundView.getBackground().setAlpha(0);
        }
    }

    public void setToolbarAlpha(float alpha) {
        if (presenter != null) {
            presenter.toolbarHolder.getToolbar().setAlpha(alpha);
        }
    }

    public void setHideCallback(RefreshListener hideCallback) {
        this.hideCallback = hideCallback;
    }

    public void setAnimationEnabled(boolean enabled) {
        this.animationState.set(enabled);
    }

    public void setOpenCallback(OpenCallback openCallback) {
        this.openCallback = openCallback;
    }

    /**
     * Ignored while already shown; the list is copied into the repository before opening.
     */
    public void showImages(com.facebook.drawee.view.GenericDraweeView host, List<String> imageList, int index) {
        if (isShown()) {
            return;
        }

        this.imageList.saveFrames(new ArrayList<>(imageList));
        selectedIndex.set(index);
        animationParams.set(host == null ? null : ThumbnailBounds.fromView(host));
        open();

        // Runs on whatever adapter is current after open, so its current page may animate in
        // again.
        if (adapter != null) {
            adapter.resetAnimState();
        }
        if (openCallback != null) {
            openCallback.onOpened();
        }
    }

    /**
     * Wraps the array as a list; showImages makes its own copy.
     */
    public void showImageArray(com.facebook.drawee.view.GenericDraweeView host, String[] imageList, int index) {
        showImages(host, Arrays.asList(imageList), index);
    }

    protected abstract GalleryPagerAdapter createAdapter();

    /**
     * The presenter gets first chance at back; while zoomed, false is returned and nothing closes;
     * otherwise the gallery closes.
     */
    private boolean handleBack() {
        if (presenter != null && presenter.onBackPressed()) return true;
        if (presenter != null && presenter.isZoomed()) {
            return false;
        }
        close();
        return true;
    }

    /**
     * Keeps the layout flags only, so the bars become visible while content still lays out behind
     * them.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showSystemUi(View root) {
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Adds hide-navigation, fullscreen and IMMERSIVE to the layout flags.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideSystemUi(View root) {
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Flips between fullscreen and normal based on the IMMERSIVE bit, hiding or showing the
     * presenter's chrome with it, and skips entirely when the presenter refuses to toggle.
     */
    private void applySystemUi(Dialog dialog) {
        if (dialog.getWindow() == null) {
            return;
        }
        final View decorView = dialog.getWindow().getDecorView();
        if (isSystemUiHidden(decorView)) {
            if (presenter != null && !presenter.canToggleSystemUi()) {
                return;
            }
            if (presenter != null) {
                presenter.showChrome();
            }
            showSystemUi(decorView);
            fullscreenState.set(false);
        } else {
            if (presenter != null && !presenter.canToggleSystemUi()) {
                return;
            }
            if (presenter != null) {
                presenter.hideChrome();
            }
            hideSystemUi(decorView);
            fullscreenState.set(true);
        }
    }

    /**
     * The same flip without the presenter's checks or chrome; returns the decor view so the caller
     * can post to it, or null when there is no window.
     */
    private View toggleSystemUi(Dialog dialog) {
        if (dialog.getWindow() == null) {
            return null;
        }
        final View decorView = dialog.getWindow().getDecorView();
        if (isSystemUiHidden(decorView)) {
            showSystemUi(decorView);
            fullscreenState.set(false);
        } else {
            hideSystemUi(decorView);
            fullscreenState.set(true);
        }
        return decorView;
    }

    /**
     * The IMMERSIVE bit is the marker because only hideSystemUi sets it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isSystemUiHidden(View root) {
        return (root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE) == View.SYSTEM_UI_FLAG_IMMERSIVE;
    }

    private void onNavigationClick(View view) {
        close();
    }

    /**
     * A nonzero offset locks horizontal paging so it cannot compete with the vertical drag; zero
     * unlocks it.
     */
    private void onDragOffset(UltimateViewPager pager, float offset) {
        if (offset == 0) {
            pager.setSwipeable(true);
            swipeDisabled = false;
        } else {
            if (pager.isSwipeable()) {
                pager.setSwipeable(false);
            }
            swipeDisabled = true;
        }
    }

    /**
     * Unlocks paging when a swipe is committed; the offset is unused.
     */
    private static void enableSwipe(UltimateViewPager pager, float offset) {
        pager.setSwipeable(true);
    }

    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of back is handled, so one press closes at most once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return handleBack();
        }
        return false;
    }

    /**
     * Needs a built dialog and presenter, since both are used without null checks.
     */
    private void onEntered() {
        applySystemUi(dialog);
        presenter.afterEnter();
    }

    private void animateClose(float offset) {
        // When animation is on, the dialog is hidden only after the exit animation ends; otherwise
        // it is hidden at once.
        if ((boolean) animationState.getOrDefault(true)) {
            adapter.zoomTo(offset, this::finishAnimation);
        } else {
            animator.hide();
        }
    }

    private void finishAnimation() {
        animator.hide();
    }

    private void animateCloseLater(float offset) {
        animateClose(offset);
    }

    /**
     * Show listeners are hooked to the transition's end and hide listeners to its start.
     */
    private void attachShowListeners() {
        if (showListeners == null || showListeners.isEmpty()) {
            return;
        }
        for (Animator.AnimatorListener listener : showListeners) {
            adapter.addEndAnimatorListener(listener);
        }
    }

    private void attachHideListeners() {
        if (hideListeners == null || hideListeners.isEmpty()) {
            return;
        }
        for (Animator.AnimatorListener listener : hideListeners) {
            adapter.addAnimatorListener(listener);
        }
    }

    /**
     * Empty onPageScrolled and onPageScrollStateChanged let subclasses write only onPageSelected.
     */
    public static abstract class PageChangeListener
            implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
