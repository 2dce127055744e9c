// Stand-in for the crop view of Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper),
// which Maven Central does not serve. Only the members the app calls (and setCropRect, the
// stand-in for the user dragging the crop window). It does the real work: loads the image with
// its EXIF rotation applied, keeps a crop rectangle, and saves the cropped part as a JPEG.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    private Bitmap bitmap;
    private Rect cropRect;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here; in the library it shows or hides the progress bar while an image loads or
     * is cropped.
     */
    public void setShowProgressBar(boolean show) {
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Loads on the calling thread before returning, where the library loads in a background task;
     * a failure here leaves no image and calls no listener.
     */
    public void setImageUriAsync(Uri uri) {
        try {
            int degrees;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                degrees = new ExifInterface(in).getRotationDegrees();
            }
            Bitmap decoded;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            }
            bitmap = decoded;
            cropRect = getWholeImageRect();
            setImageBitmap(bitmap);
        } catch (Exception e) {
            bitmap = null;
            cropRect = null;
        }
    }

    public Rect getWholeImageRect() {
        return bitmap == null ? new Rect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public Rect getCropRect() {
        return cropRect == null ? new Rect() : new Rect(cropRect);
    }

    public void setCropRect(Rect rect) {
        Rect bounded = new Rect(rect);
        if (bounded.intersect(getWholeImageRect())) cropRect = bounded;
    }

    /**
     * Crops, saves and calls the listener on the calling thread, where the library does this in a
     * background task.
     */
    public void saveCroppedImageAsync(Uri saveUri) {
        CropResult result;
        try {
            if (bitmap == null) throw new IllegalStateException("No image loaded");
            Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result = new CropResult(saveUri, null);
        } catch (Exception e) {
            result = new CropResult(null, e);
        }
        if (listener != null) listener.onCropImageComplete(this, result);
    }
}
