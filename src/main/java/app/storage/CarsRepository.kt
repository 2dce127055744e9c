package app.storage

/** Formats a document number for display (a plate gets its mask's spacing). */
fun interface CarsRepository {
    fun format(number: String): String
}
