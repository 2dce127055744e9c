package app.installations;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

/** API, необходимый для работы с Firebase Installations API. */
public interface InstallationsApi {
  /**
   * Получение Firebase Installation ID.
   *
   * @return Объект задания на получение идентификатора.
   */
  Task<String> getId();

  /**
   * With forceRefresh true a new token is requested instead of a cached one.
   */
  Task<InstallationTokenResult> getToken(boolean forceRefresh);
}
