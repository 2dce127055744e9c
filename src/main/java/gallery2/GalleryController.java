/*
 * Adapts a FramedGalleryScreen to ViewerControl. The constructor builds the screen with a new
 * SwipeConfig, a window-setup callback and ResourceIdsC.singleId, and turns the screen's animation
 * off. It then subscribes to progress and commit on that same SwipeConfig. Swipe progress sets the
 * background and toolbar alpha, and any committed swipe closes the screen. The ViewerControl
 * methods forward straight to the screen.
 */
package gallery2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.GenericDraweeView;
import com.norlavia.android.alrevio.dialog.DialogRegistry;

import dialog.DialogHost;
import app.imagepicker.ResourceIdsC;
import app.imagepicker.ResourceIdsD;
import state.LifecycleHolder;
import app.zoom.SwipeConfig;

import gallery3.DialogConfigurer;
import gallery3.FramedGalleryScreen;
import gallery3.ImageMath;
import gallery3.RefreshListener;

public class GalleryController implements
        ViewerControl {

    private final FramedGalleryScreen presenter;

    public GalleryController(DialogHost host,
                                      Context context,
                                      LifecycleHolder lifecycleHolder,
                                      DialogRegistry dialogRegistry,
                                      DialogConfigurer configurer) {

        SwipeConfig swipeConfig = new SwipeConfig();
        // The lambda captures the context so that applyWindowFlags can read the orientation and
        // the colour resource whenever the screen applies it to a window.
        presenter = new FramedGalleryScreen(context, lifecycleHolder, dialogRegistry, host,
                swipeConfig, w -> applyWindowFlags(context, w), configurer, ResourceIdsC.singleId);

        presenter.setAnimationEnabled(false);
        // swipeConfig is the same object handed to the screen above, so these listeners see its
        // progress and commit events.
        swipeConfig.addProgressListener(this::onSlide);
        swipeConfig.addCommitListener(this::onSlideFinished);
    }

    @SuppressWarnings("deprecation")
    private static void applyWindowFlags(Context context, Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setNavigationBarColor(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                ContextCompat.getColor(context, ResourceIdsD.firstId) : Color.BLACK);
    }

    private void onSlide(float progress) {
        // Both alphas come from the same progress value, but each ImageMath call gets its own
        // constants.
        presenter.setBackgroundAlpha(ImageMath.computeShadowAlpha(progress, 100, 4));
        presenter.setToolbarAlpha(ImageMath.computeFadeAlpha(progress, 1f, 800));
    }

    private void onSlideFinished(float progress) {
        // The final progress value is ignored; any commit closes the screen.
        presenter.close();
    }

    @Override
    public void requestPermissions(String[] images, int currentIndex) {
        // Passes a null source view; the paths and index go through unchanged.
        requestPermissionsIn(null, images, currentIndex);
    }

    @Override
    public void dismiss() {
        presenter.close();
    }

    @Override
    public boolean isShowing() {
        return presenter.isShown();
    }

    @Override
    public void requestPermissionsIn(GenericDraweeView source, String[] images, int currentIndex) {
        // Forwards the source view, paths and start index to showImageArray; no permission request
        // happens in this class.
        presenter.showImageArray(source, images, currentIndex);
    }

    @Override
    public void setListener(RefreshListener listener) {
        // The listener becomes the screen's hide callback.
        presenter.setHideCallback(listener);
    }
}
