/*
 * Wires a device-id resolver and a ring resolver over one shared UserSharedStorage and
 * SharedRepository, and exposes them only through their provider interfaces. Every dependency is a
 * lazy property, so nothing is built until a getter first touches it.
 */
package app.callback

import android.content.Context
import coordinator.Coordinator
import sharebus.SharedRepository

class DeviceIdentityModule(
    isDebugMode: Boolean,
    private val currentApp: AppKind,
    errorReporter: ErrorCallback?,
    ringProvider: TextProvider,
    hardwareDeviceIdProvider: HardwareDeviceIdProvider,
    context: Context
) : Coordinator {

    val isDebug = isDebugMode

    private val sharedRepository by lazy { SharedRepository(context) }

    val userSharedStorage by lazy {
        UserSharedStorage(
            hardwareDeviceIdProvider,
            ringProvider,
            context
        )
    }

    private val deviceIdResolver by lazy {
        DeviceIdResolver(userSharedStorage, sharedRepository, currentApp, errorReporter)
    }

    private val ringResolver by lazy {
        RingResolver(userSharedStorage, sharedRepository, currentApp, errorReporter)
    }

    val deviceIdProvider: HardwareDeviceIdProvider
        get() = deviceIdResolver

    /**
     * This differs from the ringProvider constructor argument: that argument becomes the storage's
     * local ring, and this getter returns the resolver that prefers a saved ring.
     */
    val ringProvider: TextProvider
        get() = ringResolver
}
