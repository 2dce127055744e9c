/*
 * Contract for an attachment backend that reports errors, removes images by index and delivers
 * chosen photo URIs.
 */
package app.feedback;

import android.net.Uri;

import permissions3.Callback;
import permissions3.Outcome;

import java.util.List;

public interface AttachmentSource {

  void loadAccounts(Callback<Outcome> errorCallback);

  void removeImage(int index);

  void loadPhotos(Callback<List<Uri>> resultCallback);
}
