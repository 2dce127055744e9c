/*
 * Returns a device id that stays the same across calls, trying in turn the in-memory copy, the
 * stored preference, the platform ANDROID_ID and finally a random UUID; any value found after the
 * preference lookup is written back under the key.
 */
package deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import app.core.AppContext;

import java.util.UUID;

/**
 * Saves the device id into shared prefs ("device" by default).
 */
public class SharedPrefsDeviceId implements DeviceIdManager {

  private final SharedPreferences prefs;
  private final String key;
  private String cachedId;

  public SharedPrefsDeviceId(SharedPreferences prefs, String key) {
    this.prefs = prefs;
    this.key = key;
  }

  public SharedPrefsDeviceId(Context context) {
    // The default store is the private preference file "device", with key "android_device_id".
    this(context.getSharedPreferences("device", Context.MODE_PRIVATE), "android_device_id");
  }

  /**
   * Возвращает Android ID устройства.
   */
  @SuppressLint("HardwareIds")
  private String readAndroidId() {
    // Uses the context from AppContext, not the one given to the constructor.
    Context context = AppContext.get();
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  @Override
  public String getDeviceId() {
    if (!TextUtils.isEmpty(cachedId)) {
      return cachedId;
    }

    cachedId = prefs.getString(key, null);
    if (TextUtils.isEmpty(cachedId)) {
      cachedId = readAndroidId();
      if (TextUtils.isEmpty(cachedId)) {
        cachedId = UUID.randomUUID().toString();
      }
      // apply() writes in the background; meanwhile the in-memory copy answers later calls.
      prefs.edit().putString(key, cachedId).apply();
    }
    return cachedId;
  }
}
