package services

/**
 * Tells whether a services platform (Google Play services, Huawei Mobile Services) can be used on this
 * device.
 */
fun interface InteractHandler {
    fun available(): Boolean
}
