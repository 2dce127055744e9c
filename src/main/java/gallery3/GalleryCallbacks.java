/*
 * Implements PagerItem.Listener while holding the gallery dialog; createDialog hands one to each
 * new presenter.
 */
package gallery3;

import galleryview.PagerItem;

public final class GalleryCallbacks implements PagerItem.Listener {
    public final ImageGalleryDialog gallery;

    public GalleryCallbacks(ImageGalleryDialog gallery) {
        this.gallery = gallery;
    }
}
