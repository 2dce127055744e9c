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

    class HostActivity : AlrevioActivity()

    /**
     * The feedback screen as FeedbackScreenBuilder joins it, with the photo picker (J18) answered by
     * the test: AccountPicker gets this activity as its attachment source.
     */
    class FormActivity : AlrevioActivity(), AttachmentSource {
        var photos: Callback<List<Uri>>? = null
        var pickedAmount = 0
        val sent = ArrayList<FeedbackRequestModel>()

        override fun loadAccounts(errorCallback: Callback<Outcome>) = Unit
        override fun removeImage(index: Int) { pickedAmount = index }
        override fun loadPhotos(resultCallback: Callback<List<Uri>>) { photos = resultCallback }

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme_NoActionBar)
            super.onCreate(savedInstanceState)
            val root = layoutInflater.inflate(FeedbackLayoutIds.feedbackLayout, null)
            setContentView(root)
            val configuration = FeedbackConfiguration.Builder(GeneralData("APP_ID", "2.22 (134)", "35", "Google;Pixel", "device-1", "", false))
                .setAskForGoogleAccount(false).build()
            val presenter = FeedbackPresenter(root.findViewById(FeedbackViewIds.recyclerView), KeyboardWidgetImpl(this), configuration,
                getNamedStore("feedback_widget"), configuration.shouldAllowHideQuestionHint)
            val menu = ToolbarMenuBinder(root.findViewById(FeedbackViewIds.toolbar), this)
            optionsMenuHost().addMenuProvider(menu)
            val direct = Executor { it.run() }
            val executor = BackgroundExecutor.Builder().poolExecutor(direct).callbackExecutor(direct).build()
            FeedbackController(
                FeedbackInteractor(BgInteractor(executor, lifecycle), OkHttpClient(), FeedbackRequestMapper(), FeedbackRequestFactory()),
                backButtonController(), AccountPicker(activityRouter(), this, countingActivityRequestFactory()), presenter, menu,
                DialogPresenter(this, getNamedStore("confirm_quit_dialog_widget"), dialogRegistry()),
                AnimatedDialogPresenter(getNamedStore("retained_dialog_widget"), dialogRegistry(), AlrevioDialogFactory(this, DialogStringIds.dialogTitle)),
                getNamedStore("feedback_controller"), configuration, KeyboardWidgetImpl(this), toaster()
            ).attach(object : FeedbackController.ViewListener {
                override fun onSuccess(request: FeedbackRequestModel) { sent += request }
                override fun onError(task: FeedbackSendTask, error: BackgroundError) = throw AssertionError(error.toString())
            })
        }
    }

    private val server = FeedbackServer()

    @After
    fun close() {
        server.close()
        System.clearProperty("feedback.api.url")
    }

    private fun photo(name: String, color: Int): Uri {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    private fun send(feedback: Feedback) {
        System.setProperty("feedback.api.url", server.url)
        AppContext.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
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
        assertEquals(listOf("image0.jpeg", "image1.jpeg"), message.files.map { it.fileName })
        message.files.forEach {
            assertEquals("image/jpeg", it.contentType)
            assertEquals(0xFF.toByte(), it.body[0]); assertEquals(0xD8.toByte(), it.body[1])
        }
    }

    @Test
    fun `a form field the user filled is sent after the fixed properties, without photos no file parts`() {
        send(Feedback("user@example.com", "Нет уведомлений", emptyList()).apply {
            additionalData["car"] = CustomField("car", "А123ВС77")
        })

        val message = server.messages.single()
        assertEquals(listOf("ring", "car"), message.parts.map { it.name }.filter { it == "ring" || it == "car" })
        assertEquals("А123ВС77", message.field("car"))
        assertEquals(emptyList<Any>(), message.files)
    }

    @Test
    fun `typed email and text and two picked photos reach the feedback server, then the form closes`() {
        System.setProperty("feedback.api.url", server.url)
        AppContext.init(RuntimeEnvironment.getApplication())
        Fresco.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FormActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(FeedbackViewIds.recyclerView)
        fun layout() { shadowOf(Looper.getMainLooper()).idle(); list.measure(0, 0); list.layout(0, 0, 480, 2000) }
        layout()
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(FeedbackViewIds.toolbar)
        val send = toolbar.menu.findItem(R.id.fdbk_send)
        assertFalse("an empty form can't be sent", send.isEnabled)

        activity.findViewById<EditText>(R.id.fdbk_email).setText("user@example.com")
        activity.findViewById<com.norlavia.android.alrevio.widget.form.DromEditTextView>(R.id.fdbk_problem_description).editText.setText("Штраф не виден")
        toolbar.menu.performIdentifierAction(R.id.fdbk_attach, 0)
        assertEquals("the picker is asked for the five photos the form takes", 5, activity.pickedAmount)
        activity.photos!!.onResult(listOf(photo("a.jpg", Color.RED), photo("b.jpg", Color.BLUE)))
        layout()
        assertTrue(send.isEnabled)
        toolbar.menu.performIdentifierAction(R.id.fdbk_send, 0)

        val message = server.messages.single()
        assertEquals("user@example.com", message.field("email"))
        assertEquals("Штраф не виден", message.field("message"))
        assertEquals(listOf("image0.jpeg", "image1.jpeg"), message.files.map { it.fileName })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.sent.size)
        assertTrue("sent feedback closes the form", activity.isFinishing)
    }
}
