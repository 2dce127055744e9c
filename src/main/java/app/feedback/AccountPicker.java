/*
 * Connects the feedback screen to an account chooser and to a photo attachment source. pickAccount
 * launches the system chooser, limited to the "com.google" account type, through one result
 * handler. attach registers the listeners that turn that handler's result or fallback into
 * AccountPickerCallback calls. loadPhotos, removeImage and requestAccounts pass straight to the
 * AttachmentSource, and cancel finishes the activity through the router.
 */
package app.feedback;

import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.activityresult.ActivityRequestFactory;
import app.activityresult.ActivityResultHandler;
import app.activityresult.ActivityRouter;

import permissions3.Callback;
import permissions3.Outcome;

import java.util.List;

public class AccountPicker {

  private final ActivityRouter authenticator;

  private final AttachmentSource attachmentSource;

  private final ActivityResultHandler intentFactory;

  public AccountPicker(
      ActivityRouter authenticator,
      AttachmentSource attachmentSource,
      ActivityRequestFactory requestFactory
  ) {
    this.authenticator = authenticator;
    this.attachmentSource = attachmentSource;
    // createRequest is called once, so every launch and every listener set by attach share this
    // one handler.
    this.intentFactory = requestFactory.createRequest();
  }

  private static void notifyAccountPicked(AccountPickerCallback callback, Intent intent) {
    // A null result intent produces no callback at all, not even onCancelled.
    if (intent != null) {
      callback.onAccountPicked(intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
    }
  }

  private static void notifyCancelled(AccountPickerCallback callback, Intent intent) {
    callback.onCancelled();
  }

  public void loadPhotos(Callback<List<Uri>> resultCallback) {
    attachmentSource.loadPhotos(resultCallback);
  }

  public void requestAccounts(Callback<Outcome> errorCallback) {
    attachmentSource.loadAccounts(errorCallback);
  }

  public void cancel() {
    authenticator.finishActivity();
  }

  public void pickAccount() {
    try {
      Intent intent = AccountManager.newChooseAccountIntent(
          null,
          null,
          new String[]{"com.google"},
          false,
          null,
          null,
          null, null
      );
      // When no activity can handle the chooser intent, the exception is swallowed below, so
      // nothing launches and no callback ever fires.
      intentFactory.launch(intent);
    } catch (ActivityNotFoundException ignored) {
      // ignore
    }
  }

  public void removeImage(int index) {
    attachmentSource.removeImage(index);
  }

  public void attach(AccountPickerCallback callback) {
    intentFactory
        .setResultListener(intent -> notifyAccountPicked(callback, intent))
        .setFallbackListener(intent -> notifyCancelled(callback, intent));
  }

  public interface AccountPickerCallback {

    void onCancelled();

    void onAccountPicked(String accountName);
  }
}
