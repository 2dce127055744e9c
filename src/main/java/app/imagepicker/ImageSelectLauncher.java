/*
 * Opens the picker through an activity-result handler and returns the chosen URIs together with an
 * int telling where the result came from. launch builds the intent with the third picker flag set,
 * the handler carries it out, and its reply goes to the result or cancel listener. A reply that
 * can't be read produces a report on the error listener, if one is set, and no result callback.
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

import focus.ServiceLocator;

public class ImageSelectLauncher {

    private final ActivityResultHandler launcher;
    private final Context context;
    private final PickerIntentFactory contract;
    private ErrorReporter errorListener;

    @Deprecated
    public ImageSelectLauncher(Context context, ActivityRequestFactory requestFactory) {
        this(context,
                ServiceLocator.get(ReportComponent.class).getUploader(),
                requestFactory);
    }

    public ImageSelectLauncher(Context context, PickerIntentFactory contract, ActivityRequestFactory requestFactory) {
        this.context = context;
        this.contract = contract;
        launcher = requestFactory.createRequest();
    }

    public void launch(int selectionAmount, ImageSize maxSize) {
        // Differs from ImageLauncher only in the third flag being true.
        Intent intent = contract.createIntent(
                context,
                new PickerOptions(
                        selectionAmount,
                        maxSize,
                        true,
                        false,
                        false,
                        false,
                        false
                )
        );
        launcher.launch(intent);
    }

    public void registerCancelCallback(final ImageCancelCallback callback) {
        // A null callback clears the listener; the cancel intent itself is unused.
        launcher.setFallbackListener(callback == null ? null : intent -> onCancelResult(callback, intent));
    }

    public void setErrorListener(ErrorReporter listener) {
        errorListener = listener;
    }

    public void registerResultCallback(final ImageResultCallback callback) {
        IntentListener onResult = null;

        // Passing null removes the result listener from the handler.
        if (callback != null) {
            onResult = intent -> handleResult(callback, intent);
        }

        launcher.setResultListener(onResult);
    }

    private void handleResult(ImageResultCallback callback, Intent result) {
        SelectionResult selectedImages = parseResult(result);

        if (selectedImages == null) {
            if (errorListener != null) {
                errorListener.report(new Exception("List uri is null from intent!"));
            }
            return;
        }

        callback.onResult(selectedImages);
    }

    private SelectionResult parseResult(Intent result) {
        // A null intent or a missing list gives null, which handleResult reports as an error.
        if (result == null) {
            return null;
        }

        List<Uri> imageUris = null;
        try {
            imageUris = result.getParcelableArrayListExtra("result_selected_images");
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.report(e);
            }
        }

        if (imageUris == null) {
            return null;
        }

        // A missing extra yields 1; for example, a reply holding only the URI list gives
        // resultFrom 1.
        int resultFrom = result.getIntExtra("result_from", 1);

        return new SelectionResult(imageUris, resultFrom);
    }

    private static void onCancelResult(ImageCancelCallback callback, Intent result) {
        callback.onCancel();
    }

    interface ImageCancelCallback {
        void onCancel();
    }

    interface ImageResultCallback {
        void onResult(SelectionResult selectionResult);
    }
}
