/*
 * Wraps a crop view, three action buttons and a progress dialog behind one presenter that callers
 * drive by calling its methods. loadImage starts the asynchronous image load and, on the calling
 * thread, reads the image's EXIF rotation into a state property registered with the state
 * registry. setCropImageUri starts an asynchronous save, and the crop view reports completion
 * through onCropComplete to whichever listener is set at that moment. The rotate and flip buttons
 * only receive caller-supplied click listeners; the presenter itself never rotates or flips.
 */
package crop;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.theartofdev.edmodo.cropper.CropImageView;

import app.dialogs.AnimatedDialogPresenter;

import java.io.IOException;
import java.io.InputStream;

import state.IntStateProperty;
import state.StateRegistry2;

import widget.Widget;

public class CropImagePresenter implements Widget {
    private final CropImageView cropImageView;
    private final View rotateLeftView;
    private final View rotateRightView;
    private final View flipView;
    private final AnimatedDialogPresenter progressIndicator;
    private final IntStateProperty rotateDegree;
    private CropCallback cropResultListener;
    private app.callbacks5.ErrorListener errorListener;

    public CropImagePresenter(
        CropImageView cropImageView,
        View rotateLeftView,
        View rotateRightView,
        View flipView,
        AnimatedDialogPresenter progressIndicator,
        StateRegistry2 stateRegistry
    ) {
        // Holds 0 until loadImage reads an EXIF rotation; it is registered before any other field
        // is set, so the registry sees it from construction.
        this.rotateDegree = new IntStateProperty("rotate_degree", 0);
        stateRegistry.register(this.rotateDegree);
        this.cropImageView = cropImageView;
        this.rotateLeftView = rotateLeftView;
        this.rotateRightView = rotateRightView;
        this.flipView = flipView;
        this.progressIndicator = progressIndicator;
        // The view's own spinner is off, so progress is visible only when callers call
        // showProgress and hideProgress around a crop.
        this.cropImageView.setShowProgressBar(false);
        // Fires once each saveCroppedImageAsync finishes, with either the saved Uri or an error.
        this.cropImageView.setOnCropImageCompleteListener(
                (view, result) -> this.onCropComplete(view, result)
        );
    }

    private void onCropComplete(CropImageView view, CropImageView.CropResult result) {
        // The outcome goes to the crop listener or the error listener depending on result.isSuccessful(). An
        // unset listener drops it silently.
        if (result.isSuccessful()) {
            if (this.cropResultListener != null) {
                this.cropResultListener.onCropped(result.getUri());
            }
        } else if (this.errorListener != null) {
            this.errorListener.onError(result.getError());
        }
    }

    public void setResultListener(CropCallback listener) {
        this.cropResultListener = listener;
    }

    public void loadImage(Uri uri) {
        // The EXIF read below opens its own stream, so rotateDegree may be set before the
        // asynchronous load has displayed anything.
        this.cropImageView.setImageUriAsync(uri);

        try {
            ContentResolver resolver = this.cropImageView.getContext().getContentResolver();
            try (InputStream inputStream = resolver.openInputStream(uri)) {
                ExifInterface exif = new ExifInterface(inputStream);
                // getRotationDegrees maps the orientation tag to 0, 90, 180 or 270; for example, a
                // tag of ROTATE_90 stores 90.
                this.rotateDegree.set(exif.getRotationDegrees());
            }
        } catch (IOException ex) {
            // On a read failure the error is only logged and rotateDegree keeps its previous
            // value.
            logging.ErrorLogger.log(ex);
        }
    }

    public void setCropImageUri(Uri uri) {
        // The result arrives later in onCropComplete, where result.getUri() reports the
        // destination.
        this.cropImageView.saveCroppedImageAsync(uri);
    }

    public void hideProgress() {
        this.progressIndicator.hide();
    }

    public boolean isWholeImageSelected() {
        // True only when every edge of the crop rectangle matches the full image bounds; moving
        // any single edge inward makes it false.
        return this.cropImageView.getCropRect().equals(this.cropImageView.getWholeImageRect());
    }

    public void setRotateLeftListener(View.OnClickListener listener) {
        this.rotateLeftView.setOnClickListener(listener);
    }

    public void setFlipListener(View.OnClickListener listener) {
        this.flipView.setOnClickListener(listener);
    }

    public void setErrorListener(app.callbacks5.ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setRotateRightListener(View.OnClickListener listener) {
        this.rotateRightView.setOnClickListener(listener);
    }

    public void showProgress() {
        this.progressIndicator.show();
    }

    public interface CropCallback {
        void onCropped(Uri uri);
    }
}
