/*
 * WebView helpers: thin wrappers over the CookieManager singleton and a check for errors that mean
 * no WebView provider is available.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.CookieManager;

public final class WebViewUtils {

    @Deprecated // use CookieManager.getInstance()
    public static CookieManager getCookieManager(Context context) {
        // The context argument is not used; the process-wide singleton is returned.
        return CookieManager.getInstance();
    }

    /**
     * @return true if WebView is not available on this device
     */
    public static boolean isWebViewMissing(Throwable throwable) {
        // Recurses through the cause chain, so a matching exception wrapped at any depth counts;
        // the provider exception is matched by a class-name substring.
        return throwable != null
                && (throwable instanceof ClassNotFoundException
                || throwable instanceof PackageManager.NameNotFoundException
                || throwable.getClass().getName().contains("MissingWebViewPackageException")
                || isWebViewMissing(throwable.getCause())
        );
    }

    @Deprecated // use CookieManager.flush()
    public static void flushCookies(CookieManager manager) {
        manager.flush();
    }
}
