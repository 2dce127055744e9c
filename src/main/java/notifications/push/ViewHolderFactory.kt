/*
 * Creates a view holder, typed through the QuestionViewHolder alias, from an inflated item view.
 */
package notifications.push

import android.view.View
import app.notify.NotificationsSource as QuestionViewHolder

interface ViewHolderFactory {
    fun createViewHolder(itemView: View): QuestionViewHolder
}
