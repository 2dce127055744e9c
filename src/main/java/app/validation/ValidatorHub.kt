package app.validation

import app.storage.FlagStorage

/**
 * Several masks checked as one: the text passes when any mask takes it, and is formatted by the
 * first mask that matches it fully.
 */
class ValidatorHub(private vararg val validators: FlagStorage) : FlagStorage {

    override fun isValidComplete(carNumber: String?) = validators.any { it.isValidComplete(carNumber) }

    override fun isValidPartial(carNumber: String?) = validators.any { it.isValidPartial(carNumber) }

    override fun hasMinimumLength(carNumber: String?) =
        validators.any { it.matchesFully(carNumber) && it.hasMinimumLength(carNumber) }

    override fun matchesFully(carNumber: String?) = validators.any { it.matchesFully(carNumber) }

    override fun formatText(inputText: String): String =
        validators.firstOrNull { it.matchesFully(inputText) }?.formatText(inputText) ?: inputText
}
