/*
 * Checks that DetailIntents builds an intent aimed at FineDetailActivity and that its parse
 * methods read back the fine id and the document from a copy of the extras.
 */
package app.detail

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.detail.model.DetailDriverLicense
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DetailIntentsTest {

    @Test
    fun intentOpensDetailScreenAndItsExtrasReadBackAfterParcelling() {
        val intents = DetailIntents()
        val document = DetailDriverLicense("7700123456")
        val built = intents.fineDetailIntent(RuntimeEnvironment.getApplication(), "fine-42", document)

        assertEquals("ru.mibevia.fines.detail.ui.FineDetailActivity", built.component!!.className)
        // Copies the extras with deepCopy into a new intent, so that parsing cannot depend on the
        // very Bundle the builder filled.
        val received = Intent(built).apply { replaceExtras(built.extras!!.deepCopy()) }
        assertEquals("fine-42", intents.parseFineId(received))
        assertEquals(document, intents.parseDocument(received))
        // An intent without extras must give a null fine id rather than throw.
        assertNull(intents.parseFineId(Intent()))
    }
}
