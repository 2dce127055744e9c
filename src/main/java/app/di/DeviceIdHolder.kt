/*
 * Wraps the given device id provider in a UserProperty named originalDeviceID, so the value is
 * fetched only when asked for.
 */
package app.di

class DeviceIdHolder(
    originalDeviceIdProvider: () -> String,
) {
    val property = UserProperty("originalDeviceID", originalDeviceIdProvider)
}
