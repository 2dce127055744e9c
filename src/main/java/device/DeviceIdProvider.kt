package device

/** Hands out the current device id; asked again on each call, so a later change is seen. */
fun interface DeviceIdProvider {
    fun getDeviceId(): String
}
