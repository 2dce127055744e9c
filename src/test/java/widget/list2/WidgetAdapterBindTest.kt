/*
 * Checks under Robolectric how WidgetAdapter binds rows added in one batch update. Each row runs
 * its own init action, and the adapter finds a row's index from its host. A refreshed row with a
 * queued update reruns its init action on every rebind but runs the update only once.
 */
package widget.list2

import android.content.Context
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import widget.ViewWidget
import widget.Widget
import widget.WidgetActionHost
import widget.WidgetFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WidgetAdapterBindTest {

    /**
     * Records each text its actions add, in order, so the test can count how often binding ran
     * them.
     */
    class Row : Widget {
        val texts = ArrayList<String>()
    }

    /**
     * Each row is a plain view 10 pixels high, so both rows fit in the 500-pixel list and are
     * bound in one layout.
     */
    private val factory = object : WidgetFactory<Row> {
        override fun createWidget(context: Context, group: ViewGroup?) =
            ViewWidget(Row(), View(context).apply { minimumHeight = 10 })
    }

    /**
     * Rows are bound only during layout, so every change is followed by an exact 100×500 measure
     * and layout before rows are read.
     */
    private fun RecyclerView.layOut() {
        measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY))
        layout(0, 0, 100, 500)
    }

    private fun RecyclerView.rowAt(position: Int): Row =
        (findViewHolderForAdapterPosition(position) as WidgetViewHolder<*>).widget as Row

    @Test
    fun rowsAreBoundWithTheirActionsAndARefreshedRowRunsItsUpdatesOnce() {
        // With no item animator, a refreshed row is rebound in its same holder, so one Row's texts
        // gather every bind.
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply { itemAnimator = null }
        val adapter = WidgetAdapter(list)
        lateinit var second: WidgetActionHost<Row>
        adapter.applyBatchUpdate { rows, _ ->
            rows.setEnabled()
            rows.addWidget(factory).setInitAction { it.texts.add("first") }
            second = rows.addWidget(factory).also { host -> host.setInitAction { it.texts.add("second") } }
        }
        list.layOut()
        assertEquals(listOf("first"), list.rowAt(0).texts)
        assertEquals(listOf("second"), list.rowAt(1).texts)
        assertEquals(1, adapter.findWidgetIndex(second))

        second.addUpdate { it.texts.add("updated") }
        adapter.refreshItemAt(1)
        list.layOut()
        adapter.refreshItemAt(1)
        list.layOut()
        // The first refresh adds "second" then "updated", and the second adds only "second". Row 0
        // is never rebound.
        assertEquals(listOf("second", "second", "updated", "second"), list.rowAt(1).texts)
        assertEquals(listOf("first"), list.rowAt(0).texts)
    }
}
