/*
 * Supplies the ImageItem for the image at a given position.
 */
package gallery2;

import app.imagepicker.ImageItem;

public interface ImageInfoProvider {
    ImageItem getImageInfo(int current);
}
