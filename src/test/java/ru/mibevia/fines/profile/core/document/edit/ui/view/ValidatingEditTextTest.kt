/*
 * Checks how ValidatingEditText formats and refuses input under a ValidatorHub built from
 * PhoneFormatRegistry's validator lists. field wraps each validator in LicenseValidatorAdapter and
 * gives the hub to a new field themed with AppTheme. Each setText is passed through the masks:
 * matching text is reformatted with spaces, and text that fits no mask leaves the field as it was.
 * isFinalInput reports a complete value, and the listener sees each accepted text, a repeat
 * included.
 */
package ru.mibevia.fines.profile.core.document.edit.ui.view

import android.app.Application
import android.view.ContextThemeWrapper
import app.data.LicenseValidatorAdapter
import app.validation.ValidatorHub
import app.validation.mask.PhoneFormatRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.mibevia.fines.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValidatingEditTextTest {

    private val masks = PhoneFormatRegistry()
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * The order of validators is kept in the hub, which matters where more than one mask could
     * fit.
     */
    private fun field(validators: List<app.validation.mask.MaskedNumberValidator>) = ValidatingEditText(context).apply {
        setValidatorHub(ValidatorHub(*validators.map(::LicenseValidatorAdapter).toTypedArray()))
    }

    @Test
    fun plateIsFormattedAndForeignInputRefused() {
        val typed = mutableListOf<String>()
        val plate = field(masks.plateValidators)
        plate.textChangedListener = { typed += it }
        // Lowercase Cyrillic is uppercased and spaced, but without the region digits the plate is
        // not final yet.
        plate.setText("а123вс")
        assertEquals("А 123 ВС", plate.text.toString())
        assertFalse(plate.isFinalInput())
        plate.setText("А 123 ВС77")
        assertEquals("А 123 ВС 77", plate.text.toString())
        assertTrue(plate.isFinalInput())
        // a Latin letter fits no plate mask: the field keeps what it had
        plate.setText("А 123 ВС 77Z")
        assertEquals("А 123 ВС 77", plate.text.toString())
        // The refused input still notifies the listener, with the kept text, so the last value
        // appears twice.
        assertEquals(listOf("А 123 ВС", "А 123 ВС 77", "А 123 ВС 77"), typed)
        // two letters and four digits take the letter-digit mask, not the six-digit one
        val letters = field(masks.plateValidators)
        // Two letters and four digits take the letter-digit mask, not the six-digit one.
        letters.setText("ек1234")
        assertEquals("ЕК 123 4", letters.text.toString())

        val sor = field(masks.groupedValidators)
        sor.setText("77АВ123456")
        assertEquals("77 АВ 123456", sor.text.toString())
        // The grouped mask splits the input into two digits, two letters and six digits, and the
        // result is both valid and final.
        assertTrue(sor.isValidInput() && sor.isFinalInput())
    }
}
