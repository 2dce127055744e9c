/*
 * Checks that an AlrevioActivity's state registry survives recreation. Values registered in
 * onCreate come back with their saved contents, and so does a dialog's showing state. The screen
 * re-registers the same keys on every create, which is how each new instance picks up what the
 * previous one saved. A dismissed dialog stays closed on the next recreation.
 */
package com.norlavia.android.alrevio

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import dialogs.DialogCallback
import dialogs.DialogFactory
import dialogs.DialogLauncher
import dialogs.WidgetStateBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import state.IntStateProperty
import state.LiveValue
import state.ObservableState
import widget.Widget

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlrevioStateRestoreTest {

    /**
     * Everything is registered after super.onCreate, under fixed keys, on every creation. Restored
     * values depend on the keys matching across instances.
     */
    class ScreenActivity : AlrevioActivity() {
        lateinit var page: IntStateProperty
        lateinit var flag: ObservableState
        lateinit var names: LiveValue<String>
        lateinit var dialog: DialogLauncher<Widget, Dialog>
        var restored = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Read before any property registers. The test expects false on a fresh start and true
            // after recreate.
            restored = stateRegistry().isSet()
            page = IntStateProperty("page", 0, stateRegistry())
            // Lives in the sub-registry "part" rather than the root, and is still expected to come
            // back.
            flag = ObservableState("flag", false, stateRegistry("part"))
            // Holds a list that the test mutates through get(); its contents are restored too.
            names = LiveValue("names", stateRegistry = stateRegistry())
            dialog = DialogLauncher(dialogRegistry(), object : DialogFactory<Widget, Dialog> {
                override fun createDialog(dialogWidget: DialogCallback<Widget>) = Dialog(this@ScreenActivity)
                override fun bindWidget(dialog: Dialog, dialogWidget: DialogCallback<Widget>) = object : Widget {}
            })
            // Ties the dialog's showing state to the key "dialog", so a shown dialog is reopened
            // after recreation.
            WidgetStateBinding(dialog, stateRegistry(), "dialog")
        }
    }

    @Test
    fun `values and an open dialog come back after recreation, a fresh start keeps defaults`() {
        val controller = Robolectric.buildActivity(ScreenActivity::class.java).setup()
        val first = controller.get()
        assertFalse(first.restored)
        assertEquals(0, first.page.get())
        first.page.set(3)
        first.flag.set(true)
        first.names.get().add("a")
        first.dialog.show()

        // recreate saves the state and builds a new instance, and the identity check proves the
        // values came from the saved state.
        val second = controller.recreate().get()
        assertTrue(second !== first && second.restored)
        assertEquals(3, second.page.get())
        assertTrue(second.flag.get())
        assertEquals(listOf("a"), second.names.get())
        assertTrue(second.dialog.isShowing())

        second.dialog.dismiss()
        // Runs the queued dismissal before the next save, so the saved state records the dialog as
        // closed.
        shadowOf(Looper.getMainLooper()).idle()
        val third = controller.recreate().get()
        assertFalse(third.dialog.isShowing())
        // The page value survives a second recreation, not only the first.
        assertEquals(3, third.page.get())
    }
}
