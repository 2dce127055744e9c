/*
 * Holds one process-wide PackageChecker, created lazily under a lock on first call. Every later
 * call returns the same instance, whatever context it passes.
 */
package app.permission3;

import android.content.Context;

public class PackageCheckerProvider {
    private static PackageCheckerProvider sharedInstance = new PackageCheckerProvider();
    private PackageChecker cachedChecker = null;
    public static PackageChecker getChecker(Context context) {
        return sharedInstance.getOrCreateChecker(context);
    }

    public final synchronized PackageChecker getOrCreateChecker(Context context) {
        if (this.cachedChecker == null) {
            Context safeContext = context;
            // The application context is preferred when it exists; otherwise the given context is
            // kept.
            if (context.getApplicationContext() != null) {
                safeContext = context.getApplicationContext();
            }
            this.cachedChecker = new PackageChecker(safeContext);
        }

        return this.cachedChecker;
    }
}
