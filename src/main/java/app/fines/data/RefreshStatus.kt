package app.fines.data

/**
 * Compact info needed to manage refresh state.
 */
data class RefreshStatus(
    val remainingCount: Int, val hasError: Boolean
)
