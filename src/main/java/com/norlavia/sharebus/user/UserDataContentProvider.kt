/*
 * Content provider that declares every AppKind package name as allowed and answers only two keys.
 * For "device_id" and "ring", getValue prefers the saved value in userSharedStorage and falls back
 * to the device or local value, while any other key yields null. The allowed set and the authority
 * are computed on each call, and DeviceIdentityModule is reached through a LazyProvider.
 */
package com.norlavia.sharebus.user

import app.callback.AppKind
import app.callback.DeviceIdentityModule
import locator.LazyProvider
import app.provider.SharedContentProvider

class UserDataContentProvider() : SharedContentProvider() {

    private val serviceProvider = LazyProvider(
        DeviceIdentityModule::class.java
    )

    override val allowedPackages: Set<String?>
        get() {
            val apps = AppKind.values()
            val packages: MutableCollection<String?> = ArrayList(apps.size)
            for (app in apps) {
                packages.add(app.packageName)
            }
            return packages.toSet()
        }

    override fun getAuthority(): String {
        // The authority is derived from this app's own package, for example package a.b gives
        // a.b.user.data.sharebus.
        return context!!.applicationInfo.packageName + ".user.data.sharebus"
    }

    override fun getValue(key: String): Any? {
        var value: String? = null
        if ("device_id" == key) {
            val storage = serviceProvider.get().userSharedStorage
            value = storage.getSavedDeviceId()
            if (value == null) value = storage.getDeviceId()
        } else if ("ring" == key) {
            val storage = serviceProvider.get().userSharedStorage
            value = storage.getSavedRing()
            if (value == null) value = storage.getLocalRing()
        }
        return value
    }

    override fun isDebugMode(): Boolean {
        return serviceProvider.get().isDebug
    }

    companion object
}
