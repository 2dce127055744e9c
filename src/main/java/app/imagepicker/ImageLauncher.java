/*
 * Opens the picker through an activity-result handler and turns its reply into a list of image
 * URIs. launch builds the picker intent from the amount and size, the handler carries it out, and
 * the registered result or cancel listener receives the reply. Failures to read the reply go to
 * the error listener if one is set and are otherwise dropped; no result callback runs then.
 */
package app.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.activityresult.ActivityRequestFactory;
import app.activityresult.ActivityResultHandler;
import app.intent.IntentListener;

import app.picker.PickerIntentFactory;
import app.picker.PickerOptions;

import foreground.ErrorReporter;

import java.util.List;

public class ImageLauncher {

    private final ActivityResultHandler launcher;
    private final Context context;
    private final PickerIntentFactory contract;
    private ErrorReporter errorListener;

    public ImageLauncher(Context context, PickerIntentFactory contract, ActivityRequestFactory requestFactory) {
        this.context = context;
        this.contract = contract;
        // Each launcher owns one request from the factory; every listener set later attaches to
        // it.
        this.launcher = requestFactory.createRequest();
    }

    public void launch(int selectionAmount, ImageSize maxSize) {
        // Only amount and size vary; the five flags are always false here.
        Intent intent = contract.createIntent(
                context,
                new PickerOptions(
                        selectionAmount,
                        maxSize,
                        false,
                        false,
                        false,
                        false,
                        false
                )
        );
        launcher.launch(intent);
    }

    public void registerCancelCallback(final CancelCallback callback) {
        // A null callback clears the fallback listener; on cancel the returned intent is ignored.
        launcher.setFallbackListener(callback == null ? null: intent -> onCancelResult(callback, intent));
    }

    public void setErrorListener(ErrorReporter listener) {
        errorListener = listener;
    }

    public void registerResultCallback(final ResultCallback callback) {
        IntentListener onResult = null;

        if (callback != null) {
            onResult = intent -> handleResult(callback, intent);
        }

        launcher.setResultListener(onResult);
    }

    private void handleResult(ResultCallback callback, Intent result) {
        List<Uri> selectedImages = parseResult(result);

        if (selectedImages == null) {
            if (errorListener != null) {
                errorListener.report(new Exception("List uri is null from intent!"));
            }
            return;
        }

        callback.onResult(selectedImages);
    }

    private List<Uri> parseResult(Intent result) {
        List<Uri> imageUris = null;

        // A null intent or a missing extra leaves the list null; an extraction exception is
        // reported here and then, via handleResult, reported a second time as a null list.
        if (result != null) {
            try {
                imageUris = result.getParcelableArrayListExtra("result_selected_images");
            } catch (Exception e) {
                if (errorListener != null) {
                    errorListener.report(e);
                }
            }
        }
        return imageUris;
    }

    private static void onCancelResult(CancelCallback callback, Intent result) {
        callback.onCancel();
    }

    interface CancelCallback {
        void onCancel();
    }

    interface ResultCallback {
        void onResult(List<Uri> imageUris);
    }
}
