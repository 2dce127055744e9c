package ru.mibevia.fines.settings.feedback

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.webkit.CookieManager
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import app.feedback.FeedbackViewIds
import com.norlavia.android.alrevio.widget.form.DromEditTextView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppProcess
import stubs.FeedbackServer
import java.io.File

/** Through the app's own feedback screen (App from the manifest registers its settings scope): form, picked photos, send. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    companion object {
        private lateinit var server: FeedbackServer

        @JvmStatic
        @BeforeClass
        fun start() {
            // Called before the property is set, so the app started here does not yet see the
            // feedback URL.
            AppProcess.restart()
            server = FeedbackServer()
            System.setProperty("feedback.api.url", server.url)
        }

        @JvmStatic
        @AfterClass
        fun stop() {
            server.close()
            // Clearing the property keeps later test classes from inheriting this server's URL.
            System.clearProperty("feedback.api.url")
        }
    }

    /**
     * Restarting after each test means state from one test, such as the set cookie, is not carried
     * into the next.
     */
    @After
    fun end() = AppProcess.restart()

    /**
     * Writes a 40 by 30 bitmap filled with a single color to the cache dir as a JPEG at quality
     * 90, and returns its file Uri for the picker result.
     */
    private fun photo(name: String, color: Int): Uri {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .also { bitmap -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        return Uri.fromFile(file)
    }

    private fun idleUntil(done: () -> Boolean) {
        // Gives up after 5000 ms without failing itself, so a timeout shows up in the assertions
        // that follow.
        val deadline = System.currentTimeMillis() + 5000
        // Each pass runs the main looper's queued work, then sleeps 20 ms so work on other
        // threads, such as the upload, can progress.
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun `typed text, two picked photos and the app's ring reach the feedback server, then the screen closes`() {
        val app = RuntimeEnvironment.getApplication()
        CookieManager.getInstance().setCookie(".cookies.example", "ring=ring-7") // the ring the site gave the app
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, FeedbackActivity.createIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(activity).nextStartedActivityForResult // the Google account chooser: the email is typed instead
        // A cancelled result with no data leaves the email field to be typed by hand.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        val toolbar = activity.findViewById<Toolbar>(FeedbackViewIds.toolbar)
        assertFalse("an empty form can't be sent", toolbar.menu.findItem(R.id.fdbk_send).isEnabled)
        activity.findViewById<EditText>(R.id.fdbk_email).setText("user@example.com")
        // The description view wraps an EditText, and the text is set on that inner field.
        activity.findViewById<DromEditTextView>(R.id.fdbk_problem_description).editText.setText("Штраф не виден")

        toolbar.menu.performIdentifierAction(R.id.fdbk_attach, 0)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).nextStartedActivityForResult // the storage permission dialog, answered below
        val asked = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // IntArray starts as all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is reported as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        shadowOf(Looper.getMainLooper()).idle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The picker is asked for at most five photos.
        assertEquals(5, picker.intent.getIntExtra("max_photo_count", 0))
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("result_selected_images", arrayListOf(photo("a.jpg", Color.RED), photo("b.jpg", Color.BLUE))))
        shadowOf(Looper.getMainLooper()).idle()
        toolbar.menu.performIdentifierAction(R.id.fdbk_send, 0)

        // Waits for both the server's message and the activity finishing, since neither alone
        // shows the send completed.
        idleUntil { server.messages.isNotEmpty() && activity.isFinishing }
        // single() asserts that exactly one message reached the server.
        val message = server.messages.single()
        assertEquals("user@example.com", message.field("email"))
        assertEquals("Штраф не виден", message.field("message"))
        assertEquals(2, message.files.size)
        assertEquals("ring-7", message.field("ring"))
        assertTrue("sent feedback closes the screen", activity.isFinishing)
    }
}
