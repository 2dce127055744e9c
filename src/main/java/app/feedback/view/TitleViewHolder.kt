/*
 * Holds a labelled text field: the title label and its EditText, both resolved at construction.
 */
package app.feedback.view

import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.feedback.R
import viewholder.BaseViewHolder

class TitleViewHolder(group: ViewGroup) : BaseViewHolder(R.layout.fdbk_item_field, group) {

    val titleView: TextView = findView(R.id.fdbk_field_title)

    val field: EditText = findView(R.id.fdbk_field)

}
