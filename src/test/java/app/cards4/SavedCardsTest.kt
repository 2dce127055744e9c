/*
 * Opens the list through AppScreens, then launches ProfileActivity with the cards intent from
 * ProfileNavigator. It waits until the RecyclerView shows the two masked cards, taps the remove
 * view on the first row and confirms the dialog's positive button. It finally waits until the back
 * end holds only "card-2" for this install's device id and the list shows the one remaining card.
 */
package app.cards4

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.profile.nav.ProfileDependencies
import app.profile.nav.ProfileNavigator
import focus.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.R
import ru.mibevia.fines.app.AppScreens.openList
import ru.mibevia.fines.app.AppScreens.waitFor
import ru.mibevia.fines.app.AppTest
import ru.mibevia.fines.profile.ui.ProfileActivity

/** Under the manifest's App: after the start, the cards screen lists the back end's saved cards and removes a confirmed one there too. */
@RunWith(RobolectricTestRunner::class)
class SavedCardsTest : AppTest() {

    @Test
    fun cardsSyncedFromTheBackEndAreListedAndAConfirmedOneIsRemoved() {
        openList()
        val screen = Robolectric.buildActivity(ProfileActivity::class.java, ProfileNavigator().cardsIntent(RuntimeEnvironment.getApplication())).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.profile_cards_rv)
        // Measures and lays out the list by hand, at 1000 px wide and at most 1000 px tall, on
        // every call, so that the child views match the adapter's current rows; each read
        // therefore also sees removals.
        val cards = {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1000, 1000)
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(app.res.ids.ViewIds.CARD_TEXT).text.toString() }
        }
        waitFor { cards().size == 2 }
        assertEquals(listOf("4276 **** **** 1234", "5469 **** **** 9876"), cards())

        list.getChildAt(0).findViewById<View>(app.res.ids.ViewIds.REMOVE_CARD_VIEW).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Uses the device id that the app's own ProfileDependencies hold, so that the back-end
        // lookup matches the cards this install synced.
        val device = ServiceLocator.get(ProfileDependencies::class.java).deviceIdManager.deviceId
        // Waits on both conditions together, because the back-end removal and the list update may
        // finish at different times.
        waitFor { process.backend.cardIds(device) == listOf("card-2") && cards().size == 1 }
        assertEquals(listOf("5469 **** **** 9876"), cards())
    }
}
