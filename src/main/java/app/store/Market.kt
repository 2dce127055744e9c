package app.store

/**
 * An app store, known by its own app's package name. The installer side names Google Play and
 * AppGallery Google and Huawei; both names give the same object.
 */
sealed class Market(val packageName: String) {

    fun packageName(): String = packageName

    object GooglePlay : Market("com.android.vending")
    object AppGallery : Market("com.huawei.appmarket")
    object RuStore : Market("ru.vk.store")
    object Unknown : Market("")

    companion object {
        val Google: Market = GooglePlay
        val Huawei: Market = AppGallery
    }
}
