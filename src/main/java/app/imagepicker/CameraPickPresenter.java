/*
 * Coordinates an image pick that can include the camera. pick checks permissions, requests them if
 * needed, then starts ImageSelectLauncher with the stored amount and size. The amount lives in an
 * IntStateProperty registered with the state registry, so selectAmount and later picks share it.
 * Launcher results, cancels and errors are forwarded to the result and error callbacks, which may
 * be set at any time and are skipped while null.
 */
package app.imagepicker;

import android.Manifest;

import app.permission.PermissionList;
import app.permission.PermissionRequest;
import app.permission.PermissionUtils;

import java.util.List;

import state.IntStateProperty;
import state.StateRegistry2;

import kotlin.Unit;

import permissions3.Callback;
import permissions3.Outcome;

import app.util.AppUtils;

public class CameraPickPresenter {

    /**
     * Used when the constructor gets a null size.
     */
    private static final ImageSize DEFAULT_SIZE = new ImageSize(2048, 2048);

    private final ImageSelectLauncher launcher;
    private final PermissionRequest permissionRequester;
    private final IntStateProperty amountOption;
    private final ImageSize maxSize;

    private Callback<SelectionResult> resultCallback;
    private Callback<Outcome> errorCallback;

    public CameraPickPresenter(ImageSelectLauncher launcher, PermissionRequest.PermissionRequestFactory permissionRequestFactory, StateRegistry2 stateRegistry, int amount) {
        this(launcher, permissionRequestFactory, stateRegistry, amount, null);
    }

    public CameraPickPresenter(
            ImageSelectLauncher launcher,
            PermissionRequest.PermissionRequestFactory requestFactory,
            StateRegistry2 stateRegistry,
            int amount,
            ImageSize size) {
        this.launcher = launcher;
        this.maxSize = size != null ? size : DEFAULT_SIZE;
        this.amountOption = new IntStateProperty("image_amount_to_select", amount);
        stateRegistry.register(amountOption);

        // CAMERA is added to the requested set only when the app already holds it at construction
        // time, and the set is fixed afterwards.
        boolean hasCamera = AppUtils.hasPermission(Manifest.permission.CAMERA);
        permissionRequester = requestFactory.createSet(permissionsFor(hasCamera));
        // After a permission request, the grant list decides between launching the picker and
        // reporting a decline.
        permissionRequester.setCallback(list -> onPermissionResult(launcher, list));

        // Launcher events are wired once here; the presenter's own callbacks are read only when an
        // event arrives.
        launcher.registerResultCallback(this::deliverResult);
        launcher.registerCancelCallback(this::notifyCancelled);
        launcher.setErrorListener(this::notifyError);
    }

    private String[] permissionsFor(boolean includeCamera) {
        String[] permissions = PermissionList.getAll();

        if (!includeCamera) {
            return permissions;
        }

        // Copies the base list and appends CAMERA last; for example, two base entries give a
        // three-entry array with CAMERA at index 2.
        String[] result = new String[permissions.length + 1];
        System.arraycopy(permissions, 0, result, 0, permissions.length);
        result[result.length - 1] = Manifest.permission.CAMERA;

        return result;
    }

    private Unit onPermissionResult(ImageSelectLauncher launcher, List list) {
        if (PermissionUtils.INSTANCE.allGranted(list)) {
            launcher.launch((Integer) amountOption.get(), maxSize);
        } else {
            notifyPermissionDeclined();
        }
        // Unit is returned because the permission callback expects a Kotlin-style function result.
        return Unit.INSTANCE;
    }

    private void deliverResult(SelectionResult result) {
        if (resultCallback != null) {
            resultCallback.onResult(result);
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

    /**
     * If every permission is already granted the picker opens at once; otherwise the request runs
     * and onPermissionResult continues the flow.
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

    private void notifyPermissionDeclined() {
        if (errorCallback != null) {
            errorCallback.onResult(new Outcome(Outcome.Reason.REQUEST_PERMISSIONS_DECLINED));
        }
    }

    /**
     * Stores the new amount before picking, so the launch uses it.
     */
    public void selectAmount(int imagesAmount) {
        this.amountOption.set(imagesAmount);
        this.pick();
    }

    public void setErrorCallback(Callback<Outcome> errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setResultCallback(Callback<SelectionResult> resultCallback) {
        this.resultCallback = resultCallback;
    }
}
