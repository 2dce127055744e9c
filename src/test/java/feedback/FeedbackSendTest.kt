/*
 * Sends feedback through FeedbackInteractor to a local FeedbackServer and inspects the multipart
 * request the server records. send() points the feedback.api.url system property at the server and
 * starts a host activity whose lifecycle feeds BgInteractor. It also builds a BackgroundExecutor
 * whose pool and callback executors both run tasks on the calling thread, so the request has
 * finished when sendFeedback returns. Each test then reads the single recorded message by part
 * name. close() shuts the server and clears the property after every test.
 */
package feedback

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.background.BackgroundError
import app.background.BackgroundExecutor
import app.controller.FeedbackController
import app.core.AppContext
import app.dialog2.DialogPresenter
import app.dialogs.AlrevioDialogFactory
import app.dialogs.AnimatedDialogPresenter
import app.feedback.AccountPicker
import app.feedback.AttachmentSource
import app.feedback.DialogStringIds
import app.feedback.FeedbackLayoutIds
import app.feedback.FeedbackViewIds
import app.feedback.ui.FeedbackPresenter
import app.feedback.ui.ToolbarMenuBinder
import com.facebook.drawee.backends.pipeline.Fresco
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.alrevio.interact.BgInteractor
import com.norlavia.android.feedback.model.Feedback
import com.norlavia.android.feedback.model.FeedbackConfiguration
import com.norlavia.android.feedback.model.FeedbackRequestMapper
import com.norlavia.android.feedback.model.FeedbackRequestModel
import com.norlavia.android.feedback.model.GeneralData
import fields.CustomField
import fields.CustomProperty
import java.io.File
import java.util.concurrent.Executor
import keyboard.KeyboardWidgetImpl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import permissions3.Callback
import permissions3.Outcome
import ru.mibevia.fines.R
import stubs.FeedbackServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedbackSendTest {

    /**
     * An empty AlrevioActivity subclass that only provides a lifecycle for BgInteractor.
     */
    class HostActivity : AlrevioActivity()

    private val server = FeedbackServer()

    @After
    fun close() {
        server.close()
        System.clearProperty("feedback.api.url")
    }

    /**
     * Each call writes a 40x30 JPEG filled with one color; the name keeps two photos in separate
     * files.
     */
    private fun photo(name: String, color: Int): Uri {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    private fun send(feedback: Feedback) {
        System.setProperty("feedback.api.url", server.url)
        // AppContext is initialized before the activity is built.
        AppContext.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Runs each task immediately on the caller's thread, and both executors share it, so work
        // and callbacks all happen inside sendFeedback.
        val direct = Executor { it.run() }
        val executor = BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build()
        val configuration = FeedbackConfiguration.Builder(
            GeneralData("APP_ID", "2.22 (134)", "35", "Google;Pixel", "device-1", "", false)
        ).addCustomProperty(CustomProperty("ring", "ring-1")).build()
        FeedbackInteractor(BgInteractor(executor, activity.lifecycle), OkHttpClient(), FeedbackRequestMapper(), FeedbackRequestFactory())
            .sendFeedback(feedback, configuration)
    }

    @Test
    fun `feedback with two photos reaches the server as one multipart message`() {
        send(Feedback("user@example.com", "Штраф не виден", listOf(photo("a.jpg", Color.RED), photo("b.jpg", Color.BLUE))))

        val message = server.messages.single()
        assertEquals("user@example.com", message.field("email"))
        assertEquals("Штраф не виден", message.field("message"))
        assertEquals("android", message.field("os"))
        assertEquals("0", message.field("authenticated"))
        assertEquals("ring-1", message.field("ring"))
        assertNull("an empty push token is left out", message.field("push_token"))
        assertNull("no question id, no question part", message.field("question"))
        // Attachment parts are named by position, counting from zero, in the order the uris were
        // listed.
        assertEquals(listOf("image0.jpeg", "image1.jpeg"), message.files.map { it.fileName })
        message.files.forEach {
            assertEquals("image/jpeg", it.contentType)
            // 0xFF 0xD8 is the JPEG start-of-image marker, so each part carries JPEG bytes rather
            // than, for example, the uri text.
            assertEquals(0xFF.toByte(), it.body[0]); assertEquals(0xD8.toByte(), it.body[1])
        }
    }

    @Test
    fun `a form field the user filled is sent after the fixed properties, without photos no file parts`() {
        // No photos and one entry in additionalData, keyed by the field's name.
        send(Feedback("user@example.com", "Нет уведомлений", emptyList()).apply {
            additionalData["car"] = CustomField("car", "А123ВС77")
        })

        val message = server.messages.single()
        // Filtering the part names down to these two makes the assertion check their relative
        // order: configuration properties come first, then fields the user filled.
        assertEquals(listOf("ring", "car"), message.parts.map { it.name }.filter { it == "ring" || it == "car" })
        assertEquals("А123ВС77", message.field("car"))
        assertEquals(emptyList<Any>(), message.files)
    }
}
