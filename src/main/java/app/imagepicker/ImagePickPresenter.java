/*
 * Runs a gallery image pick. pick starts ImageLauncher when the fixed permission set is granted,
 * or requests it and continues from the permission callback. The selection amount is an
 * IntStateProperty registered with the state registry, so its value is shared between the
 * constructor, pick and any registry use. Launcher outcomes are forwarded either as a URI list or
 * as an Outcome with a reason, and each forward is skipped while its callback is null.
 */
package app.imagepicker;

import android.net.Uri;

import app.permission.PermissionList;
import app.permission.PermissionRequest;
import app.permission.PermissionUtils;

import java.util.List;

import state.IntStateProperty;
import state.StateRegistry2;

import kotlin.Unit;

import permissions3.Callback;
import permissions3.Outcome;

public class ImagePickPresenter {

    /**
     * Used when the constructor gets a null size.
     */
    private static final ImageSize DEFAULT_SIZE = new ImageSize(2048, 2048);

    private final ImageLauncher launcher;
    private final PermissionRequest permissionRequester;
    private final IntStateProperty amountOption;
    private final ImageSize maxSize;

    private Callback<List<Uri>> resultCallback;
    private Callback<Outcome> errorCallback;

    public ImagePickPresenter(ImageLauncher launcher, PermissionRequest.PermissionRequestFactory permissionRequestFactory, StateRegistry2 stateRegistry, int amount) {
        this(launcher, permissionRequestFactory, stateRegistry, amount, null);
    }

    public ImagePickPresenter(
            ImageLauncher launcher,
            PermissionRequest.PermissionRequestFactory requestFactory,
            StateRegistry2 stateRegistry,
            int amount,
            ImageSize size) {
        this.launcher = launcher;
        this.maxSize = size != null ? size : DEFAULT_SIZE;
        this.amountOption = new IntStateProperty("image_amount_to_select", amount);
        stateRegistry.register(amountOption);

        // Unlike CameraPickPresenter, the set is always PermissionList.getAll() with nothing
        // appended.
        permissionRequester = requestFactory.createSet(PermissionList.getAll());
        // The callback reads amount and size at call time, so a grant that arrives later still
        // uses the current values.
        permissionRequester.setCallback(list -> onPermissionResult(launcher, list));

        launcher.registerResultCallback(this::deliverResult);
        launcher.registerCancelCallback(this::notifyCancelled);
        launcher.setErrorListener(this::notifyError);
    }

    /**
     * Unit is returned to satisfy the Kotlin-style callback passed to setCallback.
     */
    private Unit onPermissionResult(ImageLauncher launcher, List list) {
        if (PermissionUtils.INSTANCE.allGranted(list)) {
            launcher.launch((Integer) amountOption.get(), maxSize);
        } else {
            notifyPermissionDeclined();
        }
        return Unit.INSTANCE;
    }

    private void deliverResult(List<Uri> imageUris) {
        if (resultCallback != null) {
            resultCallback.onResult(imageUris);
        }
    }

    private void notifyCancelled() {
        if (errorCallback != null) {
            errorCallback.onResult(new Outcome(Outcome.Reason.USER_CANCELED));
        }
    }

    private void notifyError(Throwable error) {
        if (errorCallback != null) {
            errorCallback.onResult(new Outcome(Outcome.Reason.EXCEPTION, error));
        }
    }

    private void notifyPermissionDeclined() {
        if (errorCallback != null) {
            errorCallback.onResult(new Outcome(Outcome.Reason.REQUEST_PERMISSIONS_DECLINED));
        }
    }

    /**
     * Callers should set the callbacks before pick if they want the outcome, because nothing is
     * queued for a missing callback.
     */
    public void pick() {
        if (permissionRequester.allGranted()) {
            launcher.launch(
                    (Integer) amountOption.get(),
                    maxSize
            );
        } else {
            permissionRequester.launch();
        }
    }

    public void setErrorCallback(Callback<Outcome> errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setResultCallback(Callback<List<Uri>> resultCallback) {
        this.resultCallback = resultCallback;
    }
}
