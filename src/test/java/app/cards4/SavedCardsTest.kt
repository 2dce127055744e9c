package app.cards4

import app.http.standInClient
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.background.BackgroundExecutor
import app.cards3.CardsStorageDelegate
import app.data.CardRepository
import app.data.CardsSyncRepository
import app.report.LogcatErrorTracker
import app.dialogs.AlrevioDialogFactory
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.alrevio.interact.BgInteractor
import dialogs.DialogLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.mibevia.fines.db.AppDatabase
import state.StateRegistry2
import stubs.FinesBackendStub
import toast.Toaster
import toolbar.ToolbarConfig
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SavedCardsTest {

    class HostActivity : AlrevioActivity()

    private class SilentToaster : Toaster {
        override fun showWithDuration(message: Int, duration: Toaster.Duration) = Unit
        override fun showText(message: CharSequence) = Unit
        override fun show(message: Int) = Unit
    }

    private val backend = FinesBackendStub.start().also { System.setProperty("fines.api.url", it.baseUrl()) }
    private val context: Application = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        backend.close()
        System.clearProperty("fines.api.url")
    }

    /** J12. */
    @Test
    fun cardsSyncedFromTheBackEndAreListedAndAConfirmedOneIsRemoved() {
        val direct = Executor { it.run() }
        val bg = BackgroundExecutor.Builder().poolExecutor(direct).onDemandExecutor(direct).callbackExecutor(direct).build()
        val belneLio = standInClient()
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val cards = CardsStorageDelegate(CardRepository(db.fineDao))
        CardsSyncRepository(cards, { "device-1" }, bg, belneLio, LogcatErrorTracker()).initialize()

        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(FrameLayout(activity).apply { addView(list, 1000, 1000) })
        val toolbar = object : ToolbarConfig {
            override fun setDisplayOptions(options: Int) = this
            override fun setHomeButtonEnabled(enabled: Boolean) = this
            override fun setNavigationClickListener(listener: ToolbarConfig.NavigationClickListener) = this
            override fun setTitle(titleId: Int) = this
        }
        CardsPresenter(
            toolbar,
            CardsListWidget(list, View(activity)),
            DialogLauncher(activity.dialogRegistry(), DialogFactory(activity)),
            DialogLauncher(activity.dialogRegistry(), AlrevioDialogFactory(activity, "…")),
            BgInteractor(bg, activity.lifecycle),
            cards,
            belneLio,
            { "device-1" },
            SilentToaster(),
            object : CardsAnalytics {
                override fun logScreenOpened() = Unit
                override fun logRemoveConfirmed() = Unit
            },
            StateRegistry2()
        )
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        assertEquals(listOf("4276 **** **** 1234", "5469 **** **** 9876"), (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(app.res.ids.ViewIds.CARD_TEXT).text.toString()
        })

        list.getChildAt(0).findViewById<View>(app.res.ids.ViewIds.REMOVE_CARD_VIEW).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("card-2"), backend.cardIds("device-1"))
        assertEquals(listOf("card-2"), cards.getAll().map { it.id })
        assertEquals(1, list.adapter!!.itemCount)
    }
}
