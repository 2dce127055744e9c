package ru.mibevia.fines.settings

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import org.robolectric.RuntimeEnvironment
import app.activityresult.ActivityRouter
import app.background.BackgroundExecutor
import app.callbacks.CookieSaver
import app.hooks.LabelProvider
import okhttp3.OkHttpClient
import app.hooks.ListenerRegistry
import app.settings.di.SettingsDependencies
import focus.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.mibevia.fines.R
import ru.mibevia.fines.settings.ui.SettingsActivity

private object NoAnalytics : Analytics {
    override fun trackScreen(categoryId: Int) = Unit
    override fun trackEvent(categoryId: Int, action: String) = Unit
    override fun trackEventWithLabel(categoryId: Int, action: String, label: String?) = Unit
    override fun trackEvent(category: Int, action: Int) = Unit
    override fun trackEvent(category: Int, action: Int, label: Int) = Unit
    override fun logEvent(category: Int, action: Int, label: String) = Unit
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsScreenTest {

    private val opened = mutableListOf<String>()

    private fun register() {
        // The out route the registry hands the screen: addListener opens my cards, removeListener my documents.
        val outRoute = object : ListenerRegistry {
            override fun addListener(listener: ActivityRouter) { opened += "cards" }
            override fun removeListener(listener: ActivityRouter) { opened += "documents" }
        }
        ServiceLocator.getInstance().register(SettingsDependencies::class.java) {
            val context = RuntimeEnvironment.getApplication()
            SettingsDependencies(outRoute, { OkHttpClient() }, { "device-1" }, CookieSaver(context, BackgroundExecutor.create()) { },
                { }, NoAnalytics, { "push-token" }, object : LabelProvider { override fun getLabel() = "2.22 (134)" })
        }
    }

    @Test
    fun `settings rows open their screens, the version row shows the version and back closes`() {
        register()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.settings_list)
        list.measure(0, 0); list.layout(0, 0, 480, 2000)
        val texts = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.settings_item_text) }
        fun row(id: Int) = texts.first { it.text == activity.getString(id) }

        row(R.string.settings_my_cards).performClick()
        row(R.string.settings_my_documents).performClick()
        assertEquals(listOf("cards", "documents"), opened)
        row(R.string.settings_feedback).performClick()
        assertEquals("ru.mibevia.fines.settings.feedback.FeedbackActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
        val version = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.settings_app_version_value) }
        assertEquals("2.22 (134)", version.single().text.toString())

        @Suppress("DEPRECATION") activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
