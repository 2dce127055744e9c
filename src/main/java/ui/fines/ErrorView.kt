package ui.fines

import android.widget.TextView
import app.fines.model.ErrorType
import widget.Widget

/**
 * Full screen error state
 */
class ErrorView(
    private val errorText: TextView,
    private val retryButton: TextView
) : Widget {

    /**
     * Show error message and retry button
     */
    fun showError(errorType: ErrorType) {
        // Hide retry button for MANY_REQUESTS error
        retryButton.setVisibility(
            when (errorType) {
                // 8 is View.GONE, which also frees the button's layout space; 0 is View.VISIBLE.
                ErrorType.MANY_REQUESTS -> 8
                else -> 0
            }
        )

        // Display error message based on error type
        errorText.setText(errorType.messageRes)
    }
}
