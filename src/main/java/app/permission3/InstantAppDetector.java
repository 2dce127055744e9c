/*
 * Reports whether the app runs as an instant app. The answer is cached in static fields per
 * application context, under the class lock. On Oreo and newer it asks PackageManager; on older
 * versions it counts as instant only if the named runtime class can be loaded.
 */
package app.permission3;

import android.content.Context;
import android.content.pm.PackageManager;

import platform.VersionChecks;

public class InstantAppDetector {
    private static Context cachedContext;
    private static Boolean cachedResult;

    public static synchronized boolean isInstantApp2(Context context) {
        Context app = context.getApplicationContext();
        // Recomputes on the first call or when a different application context is passed; contexts
        // are compared by identity.
        if (cachedContext == null || cachedResult == null || cachedContext != app) {
            // Cleared first so that if the lookup throws, the cache stays unset and the next call
            // retries.
            cachedResult = null;
            if (VersionChecks.isAtLeastOreo()) {
                PackageManager packageManager = app.getPackageManager();
                cachedResult = packageManager.isInstantApp();
            } else {
                ClassLoader classLoader = context.getClassLoader();
                boolean isInstantApp = false;
                try {
                    classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    isInstantApp = true;
                } catch (ClassNotFoundException e) {}
                cachedResult = isInstantApp;
            }
            cachedContext = app;
        }
        return cachedResult;
    }
}
