/*
 * Checks that a NumberValidatorChain picks, from its masked validators, the one whose pattern
 * accepts the whole input, and returns that validator's data with the input laid out by its mask,
 * or null when none accepts. The plate validator comes first and the digit one second, so each
 * input shows which validator won.
 */
package app.validation.mask

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NumberValidatorChainTest {

  /**
   * The nested optional groups let each position end the input early, so partial entries can
   * match. Each # in the mask takes one input character, and the spaces split the groups.
   */
  private val plate = MaskedNumberValidator(
    PlateMaskData(
      mask = "# ### ## ##",
      regexText = "^[АВЕКМНОРСТУХ](?:\\d(?:\\d(?:\\d(?:[АВЕКМНОРСТУХ](?:[АВЕКМНОРСТУХ](?:\\d(?:\\d(?:\\d|$)|$)|$)|$)|$)|$)|$)|$)$"
    )
  )
  /**
   * Accepts one to four digits only, so anything longer or containing a letter falls through.
   */
  private val digits = MaskedNumberValidator(DigitMaskData(mask = "#### ## ##", regexText = "^\\d{1,4}$"))

  @Test
  fun firstFullyMatchingMaskFormatsThePlate() {
    // Eight characters fill the plate mask's four groups, giving "А 123 ВС 77".
    val result = NumberValidatorChain(listOf(plate, digits)).validate("А123ВС77")!!
    assertEquals("А 123 ВС 77", result.formedText)
    assertTrue(result.validationData is PlateMaskData)
    // The plate pattern's first class holds only letters, so "1234" goes to the digit validator.
    // Four characters fill just the first mask group, so no space is added.
    val second = NumberValidatorChain(listOf(plate, digits)).validate("1234")!!
    assertTrue(second.validationData is DigitMaskData)
    assertEquals("1234", second.formedText)
    // "Z" is outside the plate's letter class and is not a digit, so neither validator accepts and
    // the chain returns null.
    assertNull(NumberValidatorChain(listOf(plate, digits)).validate("Z1"))
  }
}
