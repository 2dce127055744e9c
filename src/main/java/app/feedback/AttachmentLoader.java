/*
 * Adapts a CameraPickPresenter to AttachmentSource by installing callbacks on it and forwarding
 * removals. The presenter's results are unwrapped to their selectedImages list before they reach
 * the caller's callback.
 */
package app.feedback;

import android.net.Uri;

import app.imagepicker.CameraPickPresenter;
import app.imagepicker.SelectionResult;

import permissions3.Callback;
import permissions3.Outcome;

import java.util.List;

public class AttachmentLoader implements AttachmentSource {

  private final CameraPickPresenter source;

  public AttachmentLoader(CameraPickPresenter source) {
    this.source = source;
  }

  private static void deliverUris(Callback callback, SelectionResult result) {
    callback.onResult(result.selectedImages);
  }

  @Override
  public void loadAccounts(Callback<Outcome> errorCallback) {
    source.setErrorCallback(errorCallback);
  }

  @Override
  public void removeImage(int index) {
    // The index goes to selectAmount unchanged; no range check happens here.
    source.selectAmount(index);
  }

  @Override
  public void loadPhotos(Callback<List<Uri>> resultCallback) {
    source.setResultCallback(result -> deliverUris(resultCallback, result));
  }
}
