package app.imagepicker;

import android.net.Uri;

import java.util.List;

/** Image selection result and where the result came from. */
public class SelectionResult {
    public final List<Uri> selectedImages;
    public final int resultFrom;

    public SelectionResult(List<Uri> selectedImages, int resultFrom) {
        this.selectedImages = selectedImages;
        this.resultFrom = resultFrom;
    }
}
