/*
 * Holds the email input field, looked up once when the holder is constructed.
 */
package app.feedback.view

import android.view.ViewGroup
import android.widget.EditText
import app.feedback.R
import viewholder.BaseViewHolder

class EmailViewHolder(group: ViewGroup) : BaseViewHolder(R.layout.fdbk_item_email, group) {

    val emailField: EditText = findView(R.id.fdbk_email)

}
