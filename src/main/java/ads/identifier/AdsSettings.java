/*
 * Holds one settings provider shared by the whole process, set to a DefaultSettingsProvider at
 * start and kept volatile so every thread sees updates.
 */
package ads.identifier;

import android.annotation.TargetApi;
import android.os.Build;

public final class AdsSettings {
    private static volatile SettingsProvider settingsProvider = new DefaultSettingsProvider();

    @TargetApi(Build.VERSION_CODES.P)
    public static void onPlatformInit() {
    }

    public static void setFlags(int i) {
    }
}
