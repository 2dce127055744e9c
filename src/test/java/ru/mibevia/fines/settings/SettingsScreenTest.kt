/*
 * Opens the fines list through AppScreens.openList and follows its profile menu item to
 * SettingsActivity. Rows are found by the text of their string resources and tapped. Each tap is
 * checked by reading the next intent the settings screen started.
 */
package ru.mibevia.fines.settings

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppScreens.next
import ru.mibevia.fines.app.AppScreens.openList
import ru.mibevia.fines.app.AppScreens.views
import ru.mibevia.fines.app.AppTest
import ru.mibevia.fines.profile.ui.ProfileActivity
import ru.mibevia.fines.settings.ui.SettingsActivity

/** Under the manifest's App: the list's profile menu opens settings; its rows open their screens. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest : AppTest() {

    @Test
    fun `settings rows open their screens, the version row shows the version and back closes`() {
        val list = openList()
        list.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.profile_action, 0)
        val settings = next(list, SettingsActivity::class.java)
        // first() throws if no TextView shows that string.
        fun row(id: Int) = settings.views().filterIsInstance<TextView>().first { it.text == settings.getString(id) }
        // Takes the next started intent and renders its class name together with the
        // extra_profile_section extra, which prints as null when absent.
        fun opened() = shadowOf(settings).nextStartedActivity.let { it.component!!.className + " " + it.getSerializableExtra("extra_profile_section") }

        row(R.string.settings_my_cards).performClick()
        // The section extra prints by its name, here CARDS.
        assertEquals("${ProfileActivity::class.java.name} CARDS", opened())
        row(R.string.settings_my_documents).performClick()
        assertEquals("${ProfileActivity::class.java.name} DOCS_LIST", opened())
        row(R.string.settings_feedback).performClick()
        assertEquals("ru.mibevia.fines.settings.feedback.FeedbackActivity null", opened())
        assertEquals("2.22", (settings.views().single { it.id == R.id.settings_app_version_value } as TextView).text.toString())

        // The deprecated onBackPressed is called directly, and it must finish the screen.
        @Suppress("DEPRECATION") settings.onBackPressed()
        assertTrue(settings.isFinishing)
    }
}
