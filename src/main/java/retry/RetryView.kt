package retry

import android.view.View

/**
 * An error state with a retry button.
 */
interface RetryView {
    fun setRetryButtonClickListener(listener: View.OnClickListener?)

    fun setVisible(visible: Boolean)
}
