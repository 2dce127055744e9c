/*
 * Mask data subtype for the first "# ### ## ##" plate-list validator.
 */
package app.validation.mask

class PlateMaskData(
    override val mask: String,
    regexText: String
) : MaskValidationData(mask, regexText)
