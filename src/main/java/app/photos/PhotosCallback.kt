package app.photos

/**
 * Declares a single hook that receives a lambda reporting whether something is enabled.
 */
interface PhotosCallback {

    fun setEnabled(enabled: () -> Boolean)
}
