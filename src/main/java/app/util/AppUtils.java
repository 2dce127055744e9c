/*
 * Static helpers that read device and app state through the shared AppContext: device naming,
 * installer and package queries, store links, permission and airplane-mode checks, and display
 * metrics. buildStoreIntentWithReferrer depends on isPlayStoreInstalled, which in turn relies on
 * isPackageInstalled; the other methods stand alone. The only state is a lazily filled
 * tablet-layout flag, so no call order is required.
 */
package app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppContext;
import app.core.BoolResources;

public class AppUtils {

    /**
     * Null until isTabletLayout first runs; after that it holds the first value read from
     * resources.
     */
    private static Boolean cachedTabletFlag;

    public static String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // Avoids repeating the brand: manufacturer "acme" with model "acme X1" uses only the
        // model, while model "X1" gives the manufacturer, a space and "X1". The prefix test is
        // case-sensitive.
        if (model.startsWith(manufacturer)) {
            return Capitalizer.capitalize(model);
        } else {
            return Capitalizer.capitalize(manufacturer)+" "+model;
        }
    }

    public static String getInstallerPackage(@NonNull String currentPackage) {
        // The platform can return null when no installing package is recorded for the given
        // package.
        return AppContext.get()
                .getPackageManager()
                .getInstallerPackageName(currentPackage);
    }

    public static Intent buildStoreIntent(@NonNull String packageName) {
        return buildStoreIntentWithReferrer(packageName, null);
    }

    public static Intent buildStoreIntentWithReferrer(@NonNull String packageName, @Nullable String referrer) {
        // A null or empty referrer adds nothing; any other value is appended as given, giving
        // "id=pkg&referrer=src".
        String referrerParam = TextUtils.isEmpty(referrer) ? "" : "&referrer=" + referrer;
        // The market scheme targets the store app when one of its packages is present; otherwise
        // the https page is used so that a browser can handle the intent.
        if (AppUtils.isPlayStoreInstalled()) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + referrerParam));
        } else {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + referrerParam));
        }
    }


    /**
     * Returns height of status bar (for notification bar)
     *
     * @return status bar height in pixels
     */
    @Deprecated
    @SuppressLint("InternalInsetResource")
    public static int getStatusBarHeight(final @NonNull Context context) {
        int result = 0;
        // Looks the system dimension up by name; getIdentifier returns 0 when it is absent, so the
        // result stays 0 instead of throwing.
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Deprecated
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Point getDisplaySize(final @NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Reports whether this app's own manifest requests the permission, matched by exact string; it
     * does not tell whether the permission has been granted at runtime.
     */
    public static boolean hasPermission(@NonNull String checkedPermission) {

        final String pkgName = AppContext.get().getPackageName();
        try {
            final PackageInfo info =
                    AppContext.get()
                            .getPackageManager()
                            .getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);

            final String requestedPermissions[] = info.requestedPermissions;
            if (requestedPermissions != null && requestedPermissions.length > 0) {
                for (String currentPermission : requestedPermissions) {
                    if (currentPermission.equals(checkedPermission)) {
                        return true;
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Reached when no entry matches, when the requested list is null or empty, or when the
        // lookup of the own package fails.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAirplaneModeOn() {
        final Context context = AppContext.get();
        // A missing setting reads as the default 0 and counts as off; any non-zero value counts as
        // on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;


    }

    public static boolean isPackageInstalled(@NonNull final String packagename) {
        final Context context = AppContext.get();
        final PackageManager pm = context.getPackageManager();
        try {
            // Only existence matters and the returned info is discarded: NameNotFoundException
            // means not installed and returns false silently, while any other exception is logged
            // under the tag "Commons" and also returns false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (Exception ex) {
            Log.e("Commons", ex.toString(), ex);
        }
        return false;
    }

    public static boolean isPlayStoreInstalled() {
        // The second store package name is queried only when the first is absent.
        return isPackageInstalled("com.android.vending")  || isPackageInstalled("com.google.market");
    }

    @Deprecated
    public static boolean isTabletLayout() {
        // Resources are read once; later calls, even after a configuration change, return the
        // cached value.
        if (cachedTabletFlag == null) {
            cachedTabletFlag = AppContext.get().getResources().getBoolean(BoolResources.tabletLayout);
        }
        return cachedTabletFlag;
    }
}
