/*
 * Mask data subtype for the single groupedValidators entry; it adds no members.
 */
package app.validation.mask

class GroupedMaskData(
    override val mask: String,
    regexText: String
) : MaskValidationData(mask, regexText)
