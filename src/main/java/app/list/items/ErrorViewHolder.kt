/*
 * Holds the error row's message text and retry button, both found by id and cast to TextView when
 * built.
 */
package app.list.items

import android.widget.TextView
import android.view.ViewGroup
import ru.mibevia.fines.R
import viewholder.BaseViewHolder

class ErrorViewHolder(parent: ViewGroup): BaseViewHolder(R.layout.error, parent) {
    val errorText: TextView = findView(R.id.error_text) as TextView
    val retryButton: TextView = findView(R.id.retry_button) as TextView
}
