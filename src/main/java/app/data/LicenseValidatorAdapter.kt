/*
 * Exposes MaskedNumberValidator through the FlagStorage interface, passing each of the five calls
 * to the validator unchanged and returning its result.
 */
package app.data

import app.storage.FlagStorage
import app.validation.mask.MaskedNumberValidator

/**
 * Adapter implementation for [FlagStorage].
 */
class LicenseValidatorAdapter(
    private val validator: MaskedNumberValidator,
) : FlagStorage {
    /**
     * Null input is passed through as is; how null is judged is up to the validator.
     */
    override fun isValidComplete(carNumber: String?): Boolean {
        return validator.isValidComplete(carNumber)
    }

    override fun isValidPartial(carNumber: String?): Boolean {
        return validator.isValidPartial(carNumber)
    }

    override fun hasMinimumLength(carNumber: String?): Boolean {
        return validator.hasMinimumLength(carNumber)
    }

    override fun matchesFully(carNumber: String?): Boolean {
        return validator.matchesFully(carNumber)
    }

    override fun formatText(inputText: String): String {
        return validator.formatText(inputText)
    }
}
