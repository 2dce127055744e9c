/*
 * Exposes the problem description input, which is a DromEditTextView rather than a plain EditText.
 */
package app.feedback.view

import android.view.ViewGroup
import app.feedback.R
import viewholder.BaseViewHolder
import com.norlavia.android.alrevio.widget.form.DromEditTextView

class ProblemViewHolder(group: ViewGroup) : BaseViewHolder(R.layout.fdbk_item_problem, group) {

    val descriptionField: DromEditTextView = findView(R.id.fdbk_problem_description)

}
