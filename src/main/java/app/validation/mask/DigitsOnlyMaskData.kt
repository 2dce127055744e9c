/*
 * Mask data subtype for the single validator in digitValidators; it adds no members.
 */
package app.validation.mask

class DigitsOnlyMaskData(
    override val mask: String,
    regexText: String
) : MaskValidationData(mask, regexText)
