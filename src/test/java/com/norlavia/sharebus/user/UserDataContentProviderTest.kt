package com.norlavia.sharebus.user

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.callback.AppKind
import app.callback.DeviceIdentityModule
import com.norlavia.sharebus.PackageNotAllowedException
import focus.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sharebus.SharedRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserDataContentProviderTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var provider: UserDataContentProvider
    private val authority = "ru.mibevia.fines.user.data.sharebus"

    @Before
    fun setUp() {
        val module = DeviceIdentityModule(
            isDebugMode = false,
            currentApp = AppKind.FINES,
            errorReporter = null,
            ringProvider = { "local-ring" },
            hardwareDeviceIdProvider = { "hardware-id" },
            context = context
        )
        ServiceLocator.getInstance().register(DeviceIdentityModule::class.java) { module }
        provider = Robolectric.buildContentProvider(UserDataContentProvider::class.java).create(authority).get()
    }

    @Test
    fun listedSiblingReadsDeviceIdAndRing() {
        shadowOf(provider).setCallingPackage(AppKind.PDD.packageName)
        val repository = SharedRepository(context)

        assertEquals("hardware-id", repository.read("device_id", authority, String::class).data?.value)
        assertEquals("local-ring", repository.read("ring", authority, String::class).data?.value)
    }

    @Test
    fun savedValuesComeFirstAndOtherKeysAreEmpty() {
        val module = ServiceLocator.get(DeviceIdentityModule::class.java)
        module.userSharedStorage.saveDeviceId("saved-id")
        shadowOf(provider).setCallingPackage(AppKind.AUTO.packageName)
        val repository = SharedRepository(context)

        assertEquals("saved-id", repository.read("device_id", authority, String::class).data?.value)
        val other = repository.read("email", authority, String::class)
        assertEquals(null, other.data?.value)
        assertEquals(null, other.error)
    }

    @Test
    fun unlistedPackageIsRefused() {
        shadowOf(provider).setCallingPackage("com.example.other")

        val result = SharedRepository(context).read("device_id", authority, String::class)

        assertEquals(null, result.data)
        assertTrue(result.error is PackageNotAllowedException)
    }
}
