/*
 * Viewer operations: show paths from an index, optionally with a source view, dismiss, query
 * visibility, set listener.
 */
package gallery2;

import com.facebook.drawee.view.GenericDraweeView;

import gallery3.RefreshListener;

public interface ViewerControl {

    void requestPermissions(String[] images, int currentIndex);

    void dismiss();

    boolean isShowing();

    void requestPermissionsIn(GenericDraweeView source, String[] images, int currentIndex);

    void setListener(RefreshListener listener);
}
