package app.storage

/**
 * A number mask's checks, as MaskedNumberValidator answers them.
 */
interface FlagStorage {

    fun isValidComplete(carNumber: String?): Boolean

    fun isValidPartial(carNumber: String?): Boolean

    fun hasMinimumLength(carNumber: String?): Boolean

    fun matchesFully(carNumber: String?): Boolean

    fun formatText(inputText: String): String
}
