/*
 * Wires a CropImagePresenter's controls and callbacks to activity results set through an
 * ActivityRouter, all from the constructor. A registered first-time flag makes the picked image
 * load only on the first construction. Each handler packs a CroppedImage into an Intent, hides any
 * progress and sets the result; cropping only a region first sets an output uri and shows
 * progress, after which the result or error handler finishes.
 */
package picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.activityresult.ActivityRouter;

import crop.CropImagePresenter;

import state.ObservableState;
import state.StateProperty;
import state.StateRegistry2;

import logging.ErrorLogger;

import crop.CroppedImage;
import cropresult.CroppedImageIntents;

public class ImagePickPresenter {
    public ImagePickPresenter(
        Uri pickedUri,
        Uri imageUri,
        CropImagePresenter presenter,
        ActivityRouter router,
        StateRegistry2 stateManager
    ) {
        StateProperty<Boolean> firstTimeProperty = new ObservableState("is_first_time_created");
        stateManager.register(firstTimeProperty);
        // An unset property reads null, so the first construction stores true and loads the image;
        // a later one that finds the value present stores false and skips loading.
        boolean firstTime = firstTimeProperty.get() == null;
        firstTimeProperty.set(firstTime);

        // The rotate-left control cancels, rotate-right returns the picked uri uncropped, and flip
        // confirms.
        presenter.setRotateLeftListener(view -> onCancel(router, view));
        presenter.setRotateRightListener(view -> onPick(pickedUri, router, view));
        presenter.setFlipListener(org -> onConfirm(presenter, pickedUri, router, imageUri, org));
        presenter.setResultListener(cropped -> onResult(pickedUri, presenter, router, cropped));
        presenter.setErrorListener(e -> onError(presenter, router, e));

        if (firstTimeProperty.get()) {
            presenter.loadImage(pickedUri);
        }
    }

    private static void onCancel(ActivityRouter router, View view) {
        router.setResult(Activity.RESULT_CANCELED, null);
    }

    /**
     * Returns result code 2 with the picked uri as both the source and the cropped image.
     */
    private static void onPick(Uri uri, ActivityRouter router, View view) {
        Intent data = new Intent();
        CroppedImage image = new CroppedImage(uri, uri);
        CroppedImageIntents.put(data, image);

        router.setResult(2, data);
    }

    private static void onConfirm(
        CropImagePresenter presenter,
        Uri source,
        ActivityRouter router,
        Uri imageUri,
        View view
    ) {
        // With the whole image selected no crop is needed, so the source doubles as the result;
        // otherwise the crop output goes to imageUri and progress stays visible until a result or
        // error arrives.
        if (presenter.isWholeImageSelected()) {
            Intent data = new Intent();
            CroppedImage image = new CroppedImage(source, source);
            CroppedImageIntents.put(data, image);

            presenter.hideProgress();

            router.setResult(Activity.RESULT_OK, data);
        } else {
            presenter.setCropImageUri(imageUri);
            presenter.showProgress();
        }
    }

    /**
     * Pairs the original source with the uri of the cropped output.
     */
    private static void onResult(Uri source, CropImagePresenter presenter, ActivityRouter router, Uri croppedUrl) {
        Intent data = new Intent();
        CroppedImage image = new CroppedImage(source, croppedUrl);
        CroppedImageIntents.put(data, image);

        presenter.hideProgress();

        router.setResult(Activity.RESULT_OK, data);
    }

    /**
     * Logs the failure and cancels with no result data.
     */
    private static void onError(CropImagePresenter presenter, ActivityRouter router, Throwable e) {
        ErrorLogger.log(e);

        presenter.hideProgress();

        router.setResult(Activity.RESULT_CANCELED, null);
    }
}
