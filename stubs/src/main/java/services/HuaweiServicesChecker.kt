package services

/**
 * Stand-in for the Huawei Mobile Services availability check: the HMS SDK is not served, so this
 * build answers as a device without HMS.
 */
class HuaweiServicesChecker : InteractHandler {
    override fun available(): Boolean = false
}
