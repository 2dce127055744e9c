/*
 * Mask data subtype for the "## ### ##" plate-list validator; it adds no members.
 */
package app.validation.mask

class LetterDigitMaskData(
    override val mask: String,
    regexText: String
) : MaskValidationData(mask, regexText)
