/*
 * Opens the fine detail screen for two fines served by the back end that AppTest starts, and
 * checks the pay button for each and, for the paid fine, its receipt row. Each fine gets its own
 * activity, built from a DetailIntents intent and driven through setup(). waitFor runs the main
 * looper until the button shows a status text, so the assertions after it see whatever the screen
 * loaded after setup.
 */
package quanotia

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.detail.DetailIntents
import app.detail.model.DetailVehicleInfo
import app.list.items.SaveReceiptViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppScreens.waitFor
import ru.mibevia.fines.app.AppTest
import ru.mibevia.fines.detail.ui.FineDetailActivity

/** Under the manifest's App: the fine details list and pay button by payment status, for fines from the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class FineDetailRenderTest : AppTest() {

    /**
     * Used both to build the detail intent and to read the expected strings, so the expected texts
     * come from the same resources the screen uses.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Both openings pass the same vehicle info, so only fineId differs between them; setup() takes
     * the activity through create, start and resume.
     */
    private fun open(fineId: String) = Robolectric.buildActivity(FineDetailActivity::class.java,
        DetailIntents().fineDetailIntent(context, fineId, DetailVehicleInfo("А123ВС77", "7701123456"))).setup().get()

    @Test
    fun paidFineShowsItsReceiptAndAPaidMarkWhileAnUnpaidOneOffersToPay() {
        val paid = open("18810177230101000012")
        val button = paid.findViewById<TextView>(R.id.pay_button)
        waitFor { button.text.toString() == context.getString(R.string.paid) }
        assertFalse(button.isEnabled)
        val list = paid.findViewById<RecyclerView>(R.id.list).apply {
            // RecyclerView binds rows only once it is measured and laid out; without this,
            // findViewHolderForAdapterPosition would return null for every position and the
            // receipt row could not be found.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, 4000)
        }
        // Positions outside the laid-out 4000 px give null and are dropped by filterIsInstance;
        // single() fails if the paid fine shows no receipt row or more than one.
        val receipt = (0 until list.adapter!!.itemCount).map(list::findViewHolderForAdapterPosition).filterIsInstance<SaveReceiptViewHolder>().single()
        receipt.saveReceiptButton.performClick()
        // Robolectric records started activities instead of launching them, so the intent the
        // receipt click started is read back here.
        val opened = shadowOf(paid).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://pay.autoportal.example/check/12", opened.dataString)

        // The unpaid fine expects the opposite of the paid one: the pay text and an enabled
        // button.
        val unpaid = open("32277230101000013").findViewById<TextView>(R.id.pay_button)
        waitFor { unpaid.text.toString() == context.getString(R.string.pay) }
        assertTrue(unpaid.isEnabled)
    }
}
