package app.fines.model

/**
 * The fines of one document split into paid and unpaid. fresh marks a cached result that may be
 * served again without asking the server.
 */
class Result(
    @JvmField val paidFines: MutableList<Fine>,
    @JvmField val unpaidFines: MutableList<Fine>
) {
    @JvmField
    var fresh: Boolean = true

    /** A copy with its own lists; the copy starts fresh. */
    constructor(other: Result) : this(ArrayList(other.paidFines), ArrayList(other.unpaidFines))

    fun isEmpty(): Boolean = paidFines.isEmpty() && unpaidFines.isEmpty()
}
