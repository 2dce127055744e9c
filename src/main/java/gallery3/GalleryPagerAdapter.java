/*
 * Supplies ViewPager pages that each show one URL's image in a zoomable Fresco view over a
 * placeholder, wired to swipe or tap gestures. The parallel arrays zoomViews and frames are sized
 * to the URL count at construction and hold the live page views by position; instantiateItem fills
 * them and destroyItem clears them. A ThumbnailTransition plays the enter animation for the
 * current page the first time it is built, guarded by the registered animState flag, and plays the
 * exit animation through zoomTo. selectPage and setPrimaryItem keep currentIndex, which zoomTo and
 * instantiateItem read.
 */
package gallery3;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.norlavia.android.zoomableview.zoomable.ZoomableDraweeView;

import java.util.LinkedList;
import java.util.List;

import state.LifecycleHolder;
import state.ObservableState;

import app.zoom.SwipeCommitListener;
import app.zoom.SwipeConfig;
import app.zoom.SwipeProgressListener;
import app.zoom.VerticalSwipeDetector;
import app.zoom.ZoomableSwipeView;

public class GalleryPagerAdapter extends PagerAdapter {
    /**
     * Copied from the caller's list, so getCount stays tied to the size seen at construction,
     * which the arrays below also use.
     */
    protected LinkedList<String> urls;
    /**
     * Indexed by page position and never resized; an entry is null while that page is not
     * instantiated.
     */
    protected ZoomableDraweeView[] zoomViews;
    protected FrameLayout[] frames;
    protected int currentIndex;
    private final ThumbnailTransition zoomHelper;

    private final SwipeConfig config;
    /**
     * False until instantiateItem starts the enter animation, so rebuilding the current page later
     * does not replay it; resetAnimState clears it.
     */
    private final ObservableState animState;

    /**
     * Read when a page's gestures are attached, so a page built before setPageListener keeps the
     * old value.
     */
    private ThumbnailTransition.CloseCallback pageListener;
    /**
     * May be null, in which case the current page is laid out full size with no enter animation.
     */
    private ThumbnailBounds host;

    public GalleryPagerAdapter(
        final List<String> urlList,
        ThumbnailBounds host,
        SwipeConfig config,
        int currentIndex,
        LifecycleHolder stateManager) {
        urls = new LinkedList<>(urlList);
        this.currentIndex = currentIndex;
        this.host = host;
        this.config = config;

        zoomViews = new ZoomableDraweeView[urls.size()];
        frames = new FrameLayout[urls.size()];

        animState = new ObservableState("image_gallery_anim_state", false);
        stateManager.register(animState);

        zoomHelper = new ThumbnailTransition();
        zoomHelper.withBounds(host);
    }

    /**
     * Asks Fresco to downscale the decoded image to fit a maxSide square; instantiateItem passes
     * 1024.
     */
    private com.facebook.imagepipeline.request.ImageRequest buildRequest(Uri uri, int maxSide) {
        return ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(com.facebook.imagepipeline.common.ResizeOptions.forSquareSize(maxSide)).build();
    }

    private void attachGestures(
        ZoomableDraweeView v,
        ZoomableAnimatedView animated) {
        // A SwipeConfig turns on vertical swipe-to-dismiss; without one, pages only get tap
        // handling.
        if (config != null) {
            attachFullGestures(v, animated);
        } else {
            attachSimpleGestures(v, animated);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachFullGestures(
        ZoomableDraweeView v,
        ZoomableAnimatedView animated
    ) {
        VerticalSwipeDetector swipeDetector = new VerticalSwipeDetector(config.getDistance());
        ZoomableSwipeView swipeView = new ZoomableSwipeView(animated, swipeDetector);
        // The raw touch listener intercepts finger lifts so an in-progress vertical drag can be
        // released or committed.
        v.setOnTouchListener((view, event) -> onTouch(swipeView, view, event));
        swipeView.setTapCallback(pageListener);
        animated.setBoundsProvider(swipeView);
        v.setTapListener(swipeView);

        for (SwipeCommitListener o : config.getCommitListeners()) {
            swipeView.addCommitListener(o);
        }

        // When enabled, the image itself follows the drag through applyTranslation, on top of the
        // config's own listeners.
        if (config.isEnabled()) {
            swipeView.addProgressListener(offset -> applyTranslation(v, offset));
        }

        for (SwipeProgressListener o : config.getProgressListeners()) {
            swipeView.addProgressListener(o);
        }
    }

    private void attachSimpleGestures(
        ZoomableDraweeView v,
        ZoomableAnimatedView animated
    ) {
        ZoomableTapView tapView = new ZoomableTapView(animated);
        tapView.setTapListener(pageListener);
        animated.setBoundsProvider(tapView);
        v.setTapListener(tapView);
    }

    /**
     * On ACTION_UP the result comes from releaseSwipe; every other event goes through the view's
     * normal onTouchEvent.
     */
    private static boolean onTouch(ZoomableSwipeView swipeView, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return swipeView.releaseSwipe();
        } else {
            return view.onTouchEvent(event);
        }
    }

    /**
     * An offset of 0 means the drag was reset, so the view eases back to rest over 200 ms with
     * scale restored to 1; any other offset moves it directly, e.g. offset 40 gives translationY
     * -40.
     */
    private static void applyTranslation(ZoomableDraweeView v, float offset) {
        if (offset == 0) {
            v.animate()
                .translationY(0)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        } else {
            v.setTranslationY(-offset);
        }
    }

    /**
     * currentIndex always updates, but the transition is retargeted only when both views for that
     * position exist.
     */
    public void selectPage(int position) {
        currentIndex = position;

        ZoomableDraweeView zoomableDraweeView = zoomViews[position];
        if (zoomableDraweeView == null) {
            return;
        }
        final FrameLayout frame = frames[position];
        if (frame == null) {
            return;
        }
        zoomHelper.setViews(frame, zoomableDraweeView);
    }

    public void setPageListener(ThumbnailTransition.CloseCallback listener) {
        pageListener = listener;
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        zoomHelper.addStartListener(listener);
    }

    public void addEndAnimatorListener(Animator.AnimatorListener listener) {
        zoomHelper.addEndListener(listener);
    }

    /**
     * Lets the next build of the current page play the enter animation again.
     */
    public void resetAnimState() {
        animState.set(false);
    }

    /**
     * With no view for the current page, onEndClosing runs at once so the caller's close still
     * finishes.
     */
    public void zoomTo(float offset, ThumbnailTransition.CloseCallback onEndClosing) {
        final ThumbnailTransition zoom = zoomHelper;
        if (zoom == null || zoomViews.length == 0 || zoomViews[currentIndex] == null) {
            onEndClosing.call();
            return;
        }

        // The close listener is set before the exit animation starts so it is in place for the
        // animation's end.
        zoom.setOnCloseListener(onEndClosing);
        zoom.startExitAnimation(offset);
        // This cast holds for pages built in instantiateItem, which always install a ZoomableAnimatedView.
        ZoomableAnimatedView animated = (ZoomableAnimatedView) zoomViews[currentIndex].getZoomableController();
        animated.animateToBounds();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Guards against positions outside the arrays before clearing their entries.
        if (position < zoomViews.length) {
            zoomViews[position] = null;
            frames[position] = null;
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the page's index when the object is a tracked frame, otherwise -2, which is
        // PagerAdapter.POSITION_NONE, so the pager drops the page.
        for (int i = 0; i < urls.size(); i++) {
            if (object == frames[i]) {
                return i;
            }
        }
        return -2;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public Object instantiateItem(ViewGroup container, int position) {
        // The placeholder is added first so the zoomable view draws over it.
        FrameLayout frame = new FrameLayout(container.getContext());
        ImageView placeholder = new ImageView(container.getContext());
        placeholder.setImageResource(DrawableIds.placeholderImage);
        frame.addView(placeholder, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

        ZoomableDraweeView v = new ZoomableDraweeView(container.getContext());
        ZoomableAnimatedView animated = ZoomableAnimatedView.create();
        v.setZoomableController(animated);
        v.setIsLongpressEnabled(false);
        attachGestures(v, animated);

        // For the current page on its first build with a host, the view starts at the thumbnail's
        // localBounds right and bottom as width and height; otherwise -1 (MATCH_PARENT) fills the
        // frame.
        if (currentIndex == position) {
            boolean animate = !(boolean) animState.get() && host != null;
            frame.addView(v, animate ? host.localBounds.right : -1, animate ? host.localBounds.bottom : -1);
            zoomHelper.setViews(frame, v);
            if (animate) {
                // The flag is set before the animation starts, so a rebuild during the animation
                // will not start a second one.
                animState.set(true);
                zoomHelper.startEnterAnimation();
            }
        } else {
            frame.addView(v, -1, -1);
        }

        // A null entry is swapped for a fixed remote error image, so every page issues a request.
        String url = urls.get(position);
        if (url == null) {
            url = "https://developers.google.com/maps/documentation/streetview/images/error-image-generic.png";
        }

        // setOldController lets Fresco reuse the view's previous controller.
        v.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setOldController(v.getController()).setImageRequest(buildRequest(Uri.parse(url), 1024))
            .setCallerContext("image_gallery_view")
            .setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // Hides the placeholder only once the final image is set; if loading fails it
                    // stays visible.
                    placeholder.setVisibility(View.INVISIBLE);
                }
            })
            .build());

        container.addView(frame);
        // These entries are what selectPage, zoomTo and getItemPosition look up. destroyItem clears them again.
        frames[position] = frame;
        zoomViews[position] = v;

        return frame;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the frame view itself.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this for the page on screen, keeping currentIndex right for zoomTo even
        // when no onPageSelected fires.
        currentIndex = position;
    }
}
