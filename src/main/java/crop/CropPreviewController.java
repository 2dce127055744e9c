package crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norlavia.android.crop.ui.CropActivity;

import app.activityresult.ActivityRequestFactory;
import app.activityresult.ActivityResultHandler;
import cropresult.CroppedImageIntents;

/**
 * Opens the crop screen for one image and reports how it ended: cropped (the crop), "original"
 * (the crop screen's result code 2: the image is kept whole), cancelled, or not started.
 * The request is made when the screen is created, so a result that arrives after recreation still
 * reaches the listeners set then.
 */
public class CropPreviewController {

    public interface CropListener {
        void onCropped(CroppedImage image);
    }

    public interface OriginalListener {
        void onOriginal(Uri uri);
    }

    public interface ErrorListener {
        void onError(Exception e);
    }

    private static final int RESULT_ORIGINAL = 2;

    private final Context context;
    private final ActivityResultHandler request;
    private CropListener onCropSuccess;
    private Runnable onCropCancel;
    private OriginalListener onOriginal;
    private ErrorListener onError;

    public CropPreviewController(Context context, ActivityRequestFactory requestFactory) {
        this.context = context;
        request = requestFactory.createRequest();
        request.setResultListener(this::onCropResult);
        request.setFallbackListener(data -> {
            if (onCropCancel != null) onCropCancel.run();
        });
        request.addCustomResultListener(RESULT_ORIGINAL, (resultCode, data) -> {
            if (onOriginal != null) onOriginal.onOriginal(croppedImage(data).originalUri);
        });
    }

    /** The crop of source goes to the file at destination. */
    public void startCrop(Uri source, Uri destination) {
        try {
            request.launch(CropActivity.createIntent(context, source, destination));
        } catch (RuntimeException e) {
            if (onError != null) onError.onError(e);
        }
    }

    private void onCropResult(Intent data) {
        if (onCropSuccess != null) onCropSuccess.onCropped(croppedImage(data));
    }

    private static CroppedImage croppedImage(Intent data) {
        return data.getParcelableExtra(CroppedImageIntents.EXTRA_CROPPED_IMAGE);
    }

    public void setOnCropSuccess(CropListener listener) {
        onCropSuccess = listener;
    }

    public void setOnCropCancel(Runnable listener) {
        onCropCancel = listener;
    }

    public void setOnOriginal(OriginalListener listener) {
        onOriginal = listener;
    }

    public void setOnError(ErrorListener listener) {
        onError = listener;
    }
}
