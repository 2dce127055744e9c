/*
 * Creates a new HintViewHolder for the given parent ViewGroup on each create call.
 */
package app.holders

import android.view.ViewGroup
import app.feedback.view.HintViewHolder
import adapter.ViewHolderFactory

class HintHolderFactory : ViewHolderFactory<HintViewHolder> {
    override fun create(group: ViewGroup): HintViewHolder {
        return HintViewHolder(group)
    }
}
