package gallery2;

import com.facebook.drawee.view.d_2;

import gallery3.RefreshListener;

/**
 * Implemented by GalleryController, which shows the images from currentIndex.
 */
public interface ViewerControl {

    void requestPermissions(String[] images, int currentIndex);

    void dismiss();

    boolean isShowing();

    void requestPermissionsIn(d_2 source, String[] images, int currentIndex);

    void setListener(RefreshListener listener);
}
