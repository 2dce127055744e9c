/*
 * Builds the SOR help screen in a host activity that wires a three-page HelpPagerController into
 * SorHelpController, then walks it with the button. The test checks the first page's texts and
 * that each tap moves one page. It also checks that the current page survives recreate() through
 * the state registry, and that the button on the last page finishes the activity.
 */
package help

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.sor.help.HelpShowListener
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.bridetia.help.SorHelpController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.mibevia.fines.R

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SorHelpPagerTest {

    /** The SOR help screen's pager and controller, as SorHelpActivity joins them. */
    class HelpHost : AlrevioActivity() {
        /**
         * Counts HelpShowListener calls; each recreated activity starts again from zero.
         */
        var shown = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_sor_help)
            val pages = HelpPagerController(
                supportFragmentManager, findViewById(R.id.button), findViewById(R.id.viewPager), findViewById(R.id.indicator),
                arrayOf(HelpItem("1", "a", R.drawable.sor_help_step_1), HelpItem("2", "b", R.drawable.sor_help_step_2), HelpItem("3", "c", R.drawable.sor_help_step_3))
            )
            SorHelpController(activityRouter(), pages, lifecycle, stateRegistry(), object : HelpShowListener {
                override fun onShow() { shown++ }
            })
        }
    }

    @Test
    fun `the button walks the pages, keeps the page over recreation and closes on the last one`() {
        val controller = Robolectric.buildActivity(HelpHost::class.java).setup()
        val button = { controller.get().findViewById<Button>(R.id.button) }
        val page = { controller.get().findViewById<ViewPager>(R.id.viewPager).currentItem }
        // One call right after setup.
        assertEquals(1, controller.get().shown)
        assertEquals("Далее", button().text)
        assertEquals("1", controller.get().findViewById<TextView>(R.id.instructionTitle).text)
        assertEquals("a", controller.get().findViewById<TextView>(R.id.instructionSubtitle).text)

        button().performClick()
        assertEquals(1, page())
        // recreate() builds a new HelpHost; the page index must come back from saved state, or it
        // would reset to 0.
        controller.recreate()
        assertEquals(1, page())

        button().performClick()
        assertEquals(2, page())
        // On the last page, index 2 of three, the button label changes to its done text.
        assertEquals("Готово", button().text)
        assertFalse(controller.get().isFinishing)
        // A tap on the last page finishes the activity instead of paging past the end.
        button().performClick()
        assertTrue(controller.get().isFinishing)
    }
}
