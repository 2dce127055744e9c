/*
 * Creates a new PlaceholderViewHolder, bound to the given parent ViewGroup, on every create call.
 */
package app.holders

import android.view.ViewGroup
import app.feedback.view.PlaceholderViewHolder
import adapter.ViewHolderFactory

class PlaceholderHolderFactory : ViewHolderFactory<PlaceholderViewHolder> {
    override fun create(group: ViewGroup): PlaceholderViewHolder {
        return PlaceholderViewHolder(group)
    }
}
