/*
 * Gives a Context's permission checks and PackageManager lookups one place to live. Permission
 * methods return the platform's int grant result. The lookup methods throw NameNotFoundException
 * for unknown packages. isCallingInstantApp and isPackageOwnedByUid answer questions about the
 * current Binder caller or a given uid.
 */
package app.permission3;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import platform.VersionChecks;

public class PackageChecker {

    protected final Context context;

    public PackageChecker(Context context) {
        this.context = context;
    }

    public int checkSelfPermission(String perm) {
        // Grants if either the current IPC caller or this process holds the permission; outside an
        // IPC call it checks this process only.
        return this.context.checkCallingOrSelfPermission(perm);
    }

    public int checkPermission2(String perm, String packageName) {
        PackageManager pm = this.context.getPackageManager();
        return pm.checkPermission(perm, packageName);
    }

    public ApplicationInfo getAppInfo(String pkg, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(pkg, flags);
    }

    public CharSequence getAppLabel(String pkg) throws PackageManager.NameNotFoundException {
        // Resolves the ApplicationInfo with no flags, then its label; throws NameNotFoundException
        // when the package is not installed.
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(pkg, 0));
    }

    public PackageInfo getPackageInfo2(String pkg, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(pkg, flags);
    }

    public boolean isCallingInstantApp() {
        // When the caller is this process, the cached self-check in InstantAppDetector is used.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp2(this.context);
        }
        if (VersionChecks.isAtLeastOreo()) {
            // For another caller, the uid is mapped to a package name; a null name, or a version
            // below Oreo, falls through to false.
            String packageName = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (packageName != null) {
                return this.context.getPackageManager().isInstantApp(packageName);
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean isPackageOwnedByUid(int uid, String packageName) {
        if (VersionChecks.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager != null) {
                    // checkPackage throws SecurityException when the package does not belong to
                    // the uid, so reaching the next line means it does.
                    appOpsManager.checkPackage(uid, packageName);
                    return true;
                } else {
                    // This NullPointerException is not caught by the SecurityException handler and
                    // reaches the caller.
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
            } catch (SecurityException e) {
                return false;
            }
        }
        // Pre-KitKat path: a linear search of the uid's packages. A null name or no packages gives
        // false.
        String[] packages = this.context.getPackageManager().getPackagesForUid(uid);
        int i = 0;
        if (packageName == null || packages == null) {
            return false;
        }
        while (i < packages.length) {
            if (packageName.equals(packages[i])) {
                return true;
            }
            ++i;
        }

        return false;
    }
}
