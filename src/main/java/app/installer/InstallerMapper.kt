package app.installer

import app.store.Market

/** Maps the package name of the store that installed the app to that store. */
class InstallerMapper {

    fun map(installerPackage: String?): Market = when (installerPackage) {
        "com.android.vending", "com.google.market" -> Market.GooglePlay
        "com.huawei.appmarket" -> Market.AppGallery
        "ru.vk.store" -> Market.RuStore
        else -> Market.Unknown
    }
}
