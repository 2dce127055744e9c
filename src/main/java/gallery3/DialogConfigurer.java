/*
 * Hook that ImageGalleryDialog calls with each newly built dialog and its PagerItem.
 */
package gallery3;

import android.app.Dialog;

import galleryview.PagerItem;

public interface DialogConfigurer {
    void configure(Dialog dialog, PagerItem presenter);
}
