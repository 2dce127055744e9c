/*
 * Shows two fixed document-type rows in a RecyclerView, both made from one item layout and one
 * view-holder factory. observeUpdates submits both rows in a single batch. Each row gets an init
 * action that binds its icon and text and routes its click to primaryAction or secondaryAction.
 * The callbacks are read when the click happens, so they may be assigned before or after
 * observeUpdates.
 */
package app.documents2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.documenttype.R
import widget.ViewWidgetFactory
import widget.Widget
import widget.list2.WidgetAdapter

class DocumentTypeSheet(
    list: RecyclerView,
) : Widget {

    /**
     * While this is null, a click on the primary row does nothing. The same holds for
     * secondaryAction and its row.
     */
    var primaryAction: (() -> Unit)? = null
    var secondaryAction: (() -> Unit)? = null

    private val adapter = ViewWidgetFactory(
        layoutId = R.layout.document_type_item,
        viewToWidgetFactory = ::createViewHolder,
        parent = list,
    )

    private val sectionAdapter = WidgetAdapter(list)

    init {
        list.setHasFixedSize(true)
    }

    private fun createViewHolder(view: View): DocumentTypeViewHolder {
        val icon = view.findViewById<ImageView>(R.id.document_type_image)
        val description = view.findViewById<TextView>(R.id.document_type_desc)

        return DocumentTypeViewHolder(view, icon, description)
    }

    fun observeUpdates() {
        // The order of the addWidget calls sets the row order: primary first, then secondary.
        sectionAdapter.applyBatchUpdate { builder, _ ->
            builder.addWidget(adapter).setInitAction(::bindPrimary)
            builder.addWidget(adapter).setInitAction(::bindSecondary)
        }
    }

    private fun bindPrimary(widget: DocumentTypeViewHolder) {
        widget.setAction { primaryAction?.invoke() }

        widget.bind(
            icon = R.drawable.primary_icon,
            description = R.string.primary_title,
        )
    }

    private fun bindSecondary(widget: DocumentTypeViewHolder) {
        widget.setAction { secondaryAction?.invoke() }

        widget.bind(
            icon = R.drawable.secondary_icon,
            description = R.string.secondary_title,
        )
    }
}
