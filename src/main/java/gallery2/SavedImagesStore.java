/*
 * Keeps the saved image Uris in a StateProperty registered with StateRegistry2 under
 * "saved_images". It serves them both as the viewer's list and as per-image details. getImageInfo
 * swaps in the original of a cropped entry and attaches the repository caption.
 */
package gallery2;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import crop.CroppedImage;
import app.imagepicker.ImageItem;
import crop.ImageStore;
import imageinfo.ImageDescription;
import imageinfo.ImageInfoRepository;
import state.LiveValue;
import state.StateProperty;
import state.StateRegistry2;

public class SavedImagesStore
    implements ImageInfoProvider, ImageListSource {

    private final ImageStore mediaStore;
    private final ImageInfoRepository imageInfoRepository;

    public SavedImagesStore(ImageStore mediaStore, ImageInfoRepository imageInfoRepository,
                            StateRegistry2 stateRegistry) {

        this.mediaStore = mediaStore;
        this.imageInfoRepository = imageInfoRepository;

        stateRegistry.register(savedImages);
    }

    /**
     * Although it is declared below the constructor, this field is initialised before the
     * constructor body runs, so register receives this object rather than null.
     */
    private final StateProperty<ArrayList<Uri>> savedImages = new StateProperty<>("saved_images");

    @Override
    public ImageItem getImageInfo(int index) {
        // The index must fall within a list already set through setImages; otherwise this line
        // throws.
        Uri source = savedImages.get().get(index);

        CroppedImage croppedImage = mediaStore.getCroppedImage(source);

        Uri resultUri = (croppedImage == null ? null : croppedImage.croppedUri);
        // When a crop exists, the source becomes its original Uri and resultUri its cropped Uri;
        // otherwise resultUri stays null. The description lookup uses the resulting source.
        source = (croppedImage == null ? source : croppedImage.originalUri);

        ImageDescription description = imageInfoRepository.get(source);
        // A missing description gives an empty caption instead of null.
        String caption = (description == null ? "" : description.name);

        return new ImageItem(source, resultUri, caption);
    }

    @Override
    public List<Uri> getImages() {
        return savedImages.get();
    }

    public void setImages(ArrayList<Uri> images) {
        savedImages.set(images);
    }

    public void replaceImage(Uri oldImage, Uri replacement) {
        List<Uri> current = savedImages.get();
        if (current == null) {
            return;
        }
        // Only the first equal entry is replaced, in place, and set is never called.
        for (int i = 0; i < current.size(); i++) {
            if (current.get(i).equals(oldImage)) {
                current.set(i, replacement);
                break;
            }
        }
    }

}
