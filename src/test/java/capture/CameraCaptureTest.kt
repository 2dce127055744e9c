package capture

import android.Manifest
import android.app.Activity
import android.hardware.Camera
import android.net.Uri
import android.provider.MediaStore
import android.view.ViewGroup
import app.flow.NullCoordinator
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.camera.ui.CameraActivity
import fileprovider.ContentFileProvider
import flow.FlowCoordinator
import focus.ServiceLocator
import foreground.ForegroundTracker
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.util.ReflectionHelpers
import permissions3.Outcome
import photo.CameraResult
import ru.mibevia.fines.R

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CameraCaptureTest {

    class GalleryScreen : AlrevioActivity()

    private val app = RuntimeEnvironment.getApplication()
    private val photos = ArrayList<CameraResult>()
    private val errors = ArrayList<Outcome.Reason>()

    /** FileProvider keeps each authority's folders in a static cache; every test has another cache dir. */
    @Before
    fun forgetFileProviderFolders() = ReflectionHelpers.setStaticField(FileProvider::class.java, "sCache", HashMap<String, Any>())

    /** A gallery screen's camera, as AlbumActivity wires it, over the app's FileProvider temp files. */
    private fun camera(screen: GalleryScreen, coordinator: PhotoCoordinator) = CameraController(
        screen.stateStore(),
        screen.permissionRequestFactory(),
        coordinator,
        ContentFileProvider(app, "com.example.fines.imageForCameraProvider", "ExampleApp", null),
        ForegroundTracker(screen, null),
    ).apply {
        setOnCameraResult { photos += it }
        setOnCameraError { errors += it.reason }
    }

    @Test
    fun `the app's camera screen shoots into a FileProvider temp file and the photo comes back`() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ServiceLocator.getInstance().register(NullCoordinator::class.java) { NullCoordinator() }
        val screen = Robolectric.buildActivity(GalleryScreen::class.java).setup().get()
        camera(screen, FlowCoordinator(screen, null, screen.countingActivityRequestFactory())).openCamera()
        assertEquals(emptyList<Outcome.Reason>(), errors)

        val launched = shadowOf(screen).nextStartedActivityForResult.intent
        val output = launched.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.example.fines.imageForCameraProvider", output.authority)

        val cameraScreen = Robolectric.buildActivity(CameraActivity::class.java, launched).setup().get()
        val controls = cameraScreen.findViewById<ViewGroup>(R.id.camera_controls)
        controls.getChildAt(controls.childCount - 1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(cameraScreen).resultCode)

        shadowOf(screen).receiveResult(launched, shadowOf(cameraScreen).resultCode, shadowOf(cameraScreen).resultIntent)
        assertEquals(listOf(output), photos.map { it.uri })
        assertEquals(emptyList<Outcome.Reason>(), errors)
    }

    @Test
    fun `the system camera left without a photo reports a cancel, a declined permission opens no camera`() {
        val screen = Robolectric.buildActivity(GalleryScreen::class.java).setup().get()
        val camera = camera(screen, CountingCoordinator(screen.countingActivityRequestFactory()))
        camera.openCamera()
        val asked = shadowOf(screen).lastRequestedPermission
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        val started = generateSequence { shadowOf(screen).nextStartedActivityForResult }.map { it.intent.action }.toList()
        assertEquals(listOf("android.content.pm.action.REQUEST_PERMISSIONS"), started)
        assertEquals(listOf(Outcome.Reason.REQUEST_PERMISSIONS_DECLINED), errors)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        camera.openCamera()
        val launched = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, launched.action)
        shadowOf(screen).receiveResult(launched, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(Outcome.Reason.REQUEST_PERMISSIONS_DECLINED, Outcome.Reason.USER_CANCELED), errors)
        assertEquals(emptyList<CameraResult>(), photos)
    }
}
