package notifications.push

import android.view.View
import notifications.questions.QuestionViewHolder

/**
 * Wraps an already inflated item view in a QuestionViewHolder.
 */
interface ViewHolderFactory {
    fun createViewHolder(itemView: View): QuestionViewHolder
}
