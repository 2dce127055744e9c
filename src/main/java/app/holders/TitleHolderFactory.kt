/*
 * Creates a new TitleViewHolder for the given parent ViewGroup on each create call.
 */
package app.holders

import android.view.ViewGroup
import app.feedback.view.TitleViewHolder
import adapter.ViewHolderFactory

class TitleHolderFactory : ViewHolderFactory<TitleViewHolder> {
    override fun create(group: ViewGroup): TitleViewHolder {
        return TitleViewHolder(group)
    }
}
