/*
 * Creates a new ProblemViewHolder, bound to the given parent ViewGroup, on every create call.
 */
package app.holders

import android.view.ViewGroup
import app.feedback.view.ProblemViewHolder
import adapter.ViewHolderFactory

class ProblemHolderFactory : ViewHolderFactory<ProblemViewHolder> {
    override fun create(group: ViewGroup): ProblemViewHolder {
        return ProblemViewHolder(group)
    }
}
