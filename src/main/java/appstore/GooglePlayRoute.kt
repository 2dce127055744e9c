/*
 * Builds a view intent for an app's Google Play page. The intent is pinned to the Play store app
 * when that app is installed and can handle market links, and otherwise a browser link is used.
 */
package appstore

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.packages.PackageChecker
import app.store.AppInfo
import app.store.Market

class GooglePlayRoute(private val appAvailabilityProvider: PackageChecker) : StoreRoute {

    override fun createIntent(context: Context, app: AppInfo, clickSource: String?): Intent {
        // This is appended after the id, for example "&referrer=promo"; a blank source adds
        // nothing.
        val refferer = if (clickSource.isNullOrBlank()) "" else "&referrer=$clickSource"
        // Either package name counts as the Play store being installed.
        if (appAvailabilityProvider.isInstalled(Market.GooglePlay.packageName()) ||
                appAvailabilityProvider.isInstalled("com.google.market")) {

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}$refferer"))
            // Despite its name, this holds the ActivityInfo of the first resolving activity that
            // belongs to one of the two store packages.
            val packageName = context.packageManager
                    .queryIntentActivities(intent, 0)
                    .firstOrNull {
                        val packageName = it.activityInfo.applicationInfo.packageName
                        packageName == Market.GooglePlay.packageName() || packageName == "com.google.market"
                    }
                    ?.activityInfo
            // If no matching activity resolves, control falls through to the browser link.
            packageName?.let {
                // An explicit component sends the intent straight to the store app instead of
                // letting another market handler take it.
                return intent.setComponent(ComponentName(it.applicationInfo.packageName, it.name))
            }
        }
        // Fallback to browser
        return Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${app.packageName}$refferer")
        )
    }
}
