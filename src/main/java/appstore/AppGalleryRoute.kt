/*
 * Builds a view intent for an app in AppGallery. It opens the store app through a deeplink when
 * that app is installed, and a web page otherwise.
 */
package appstore

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.packages.PackageChecker
import app.store.AppInfo
import app.store.Market

class AppGalleryRoute(private val appAvailabilityProvider: PackageChecker) : StoreRoute {

    override fun createIntent(context: Context, app: AppInfo, clickSource: String?): Intent {
        // Example: clickSource "promo" gives "&referrer=promo", while a null or blank source adds
        // nothing.
        val refferer = if (clickSource.isNullOrBlank()) "" else "&referrer=$clickSource"
        // The web link needs the referrer as its first query parameter, so the leading & becomes
        // ?, giving .../C<id>?referrer=promo.
        val uri = if (appAvailabilityProvider.isInstalled(Market.AppGallery.packageName())) {
            // Use deeplinks for Huawei App Market
            Uri.parse("appmarket://details?id=${app.packageName}$refferer")
        } else {
            // Web link to the app in AppGallery
            Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/C${app.huaweiAppId}${refferer.replaceFirst('&', '?')}")
        }
        return Intent(Intent.ACTION_VIEW, uri)
    }
}
