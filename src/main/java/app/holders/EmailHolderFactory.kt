/*
 * Creates a new EmailViewHolder for the given parent ViewGroup on each create call.
 */
package app.holders

import android.view.ViewGroup
import app.feedback.view.EmailViewHolder
import adapter.ViewHolderFactory

class EmailHolderFactory : ViewHolderFactory<EmailViewHolder> {
    override fun create(group: ViewGroup): EmailViewHolder {
        return EmailViewHolder(group)
    }
}
