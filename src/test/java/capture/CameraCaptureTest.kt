/*
 * Drives a gallery screen's camera through the whole flow. The first test runs it from the album's
 * menu into the app's camera screen, which writes to a FileProvider temp file and returns the
 * photo to the album's caller. The second test runs a bare screen against the system camera and
 * checks the errors reported when permission is declined and when the camera returns without a
 * photo. Results and errors land in two lists that the assertions read.
 */
package capture

import android.Manifest
import android.app.Activity
import android.hardware.Camera
import android.net.Uri
import android.provider.MediaStore
import android.view.ViewGroup
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.camera.ui.CameraActivity
import com.norlavia.android.multiselectgallery.album.ui.AlbumActivity
import elnetia.AlbumArgs
import elnetia.AlbumIntentCodec
import fileprovider.ContentFileProvider
import foreground.ForegroundTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import permissions3.Outcome
import photo.CameraResult
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppProcess
import stubs.MediaStoreProvider

/** Taking a photo for a gallery screen. */
@RunWith(RobolectricTestRunner::class)
class CameraCaptureTest {

    /**
     * A bare AlrevioActivity subclass, so the test gets a screen with the state store and request
     * factories that CameraController needs, without any album UI.
     */
    class GalleryScreen : AlrevioActivity()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled by the controller's callbacks in camera(). Both lists start empty for each test
     * because JUnit makes a new instance per test.
     */
    private val photos = ArrayList<CameraResult>()
    private val errors = ArrayList<Outcome.Reason>()

    @Before
    fun start() = AppProcess.restart()

    @After
    fun end() = AppProcess.restart()

    /** A gallery screen's camera, as AlbumActivity wires it, over the app's FileProvider temp files. */
    private fun camera(screen: GalleryScreen, coordinator: PhotoCoordinator) = CameraController(
        screen.stateStore(),
        screen.permissionRequestFactory(),
        coordinator,
        ContentFileProvider(app, "com.example.fines.imageForCameraProvider", "ExampleApp", null),
        ForegroundTracker(screen, null),
    ).apply {
        /**
         * Each success or failure is appended, so the lists record the order of events.
         */
        setOnCameraResult { photos += it }
        setOnCameraError { errors += it.reason }
    }

    @Test
    fun `the album's camera shoots into a FileProvider temp file on the camera screen and returns the photo`() {
        // The album queries the media store when it opens, so the stub provider and the
        // permissions must be in place before buildActivity. With the permissions already granted,
        // no permission request is started.
        MediaStoreProvider.install()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        // A back-facing camera is registered so the camera screen finds a device to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val args = AlbumArgs("42", "Camera", 5, true, true, false, arrayListOf(), arrayListOf(), arrayListOf(), false, false)
        val album = Robolectric.buildActivity(AlbumActivity::class.java, AlbumIntentCodec().toIntent(app, args)).setup().get()
        // The camera menu item is expected to start CameraActivity for a result, with an
        // EXTRA_OUTPUT Uri under the FileProvider authority passed to camera().
        shadowOf(album).clickMenuItem(R.id.camera)

        val launched = shadowOf(album).nextStartedActivityForResult.intent
        assertEquals(CameraActivity::class.java.name, launched.component!!.className)
        val output = launched.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.example.fines.imageForCameraProvider", output.authority)

        // The launched intent is replayed to build the camera screen. The last child of
        // camera_controls is the control the test clicks to take the shot, after which the screen
        // must set RESULT_OK.
        val cameraScreen = Robolectric.buildActivity(CameraActivity::class.java, launched).setup().get()
        val controls = cameraScreen.findViewById<ViewGroup>(R.id.camera_controls)
        controls.getChildAt(controls.childCount - 1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(cameraScreen).resultCode)

        // The camera's result is fed back to the album by hand. The album must then return the
        // output Uri as the only selected image, with result_from 2.
        shadowOf(album).receiveResult(launched, shadowOf(cameraScreen).resultCode, shadowOf(cameraScreen).resultIntent)
        val result = shadowOf(album).resultIntent
        assertEquals(listOf(output), result.getParcelableArrayListExtra<Uri>("result_selected_images"))
        assertEquals(2, result.getIntExtra("result_from", 0))
    }

    @Test
    fun `the system camera left without a photo reports a cancel, a declined permission opens no camera`() {
        val screen = Robolectric.buildActivity(GalleryScreen::class.java).setup().get()
        val camera = camera(screen, CountingCoordinator(screen.countingActivityRequestFactory()))
        // Without CAMERA granted, openCamera is expected to ask for permission first.
        camera.openCamera()
        val asked = shadowOf(screen).lastRequestedPermission
        // Answers -1 (PERMISSION_DENIED) for the request. The single-element array assumes exactly
        // one permission was asked for.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        // Drains every activity started for a result. Only the permission request may appear,
        // which proves no camera was launched after the refusal.
        val started = generateSequence { shadowOf(screen).nextStartedActivityForResult }.map { it.intent.action }.toList()
        assertEquals(listOf("android.content.pm.action.REQUEST_PERMISSIONS"), started)
        assertEquals(listOf(Outcome.Reason.REQUEST_PERMISSIONS_DECLINED), errors)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // With CAMERA granted, the second openCamera launches the system camera directly, with no
        // new request.
        camera.openCamera()
        val launched = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, launched.action)
        // A cancelled result with no data adds USER_CANCELED after the earlier reason and adds no
        // photo.
        shadowOf(screen).receiveResult(launched, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(Outcome.Reason.REQUEST_PERMISSIONS_DECLINED, Outcome.Reason.USER_CANCELED), errors)
        assertEquals(emptyList<CameraResult>(), photos)
    }
}
