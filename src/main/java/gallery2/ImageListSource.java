/*
 * Supplies the current image Uris; ImageSelector treats null as none.
 */
package gallery2;

import android.net.Uri;

import java.util.List;

public interface ImageListSource {
    List<Uri> getImages();
}
