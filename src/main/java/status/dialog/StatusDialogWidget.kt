/*
 * Drives the status description dialog's scrolling list. Headers and content texts are added as
 * rows through batch updates on a RecyclerView adapter. Each row is built from its own layout by
 * one of two widget factories and filled with its text by an init action. The close icon forwards
 * clicks to a given listener.
 */
package status.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import status.R
import widget.ViewWidgetFactory
import widget.Widget
import widget.list.WidgetList
import widget.list.WidgetSelector
import widget.list2.WidgetAdapter

class StatusDialogWidget(
    private val contentList: RecyclerView,
    private val closeView: ImageView
) : Widget {
    /**
     * Both factories inflate into contentList, and each creator maps the inflated view to a typed
     * widget that the init actions below receive.
     */
    private val headerWidget = ViewWidgetFactory(
        R.layout.item_status_description_header,
        this::createHeaderWidget,
        contentList
    )

    private val contentWidget = ViewWidgetFactory(
        R.layout.item_status_description_content,
        this::createContentWidget,
        contentList
    )

    private val listController = WidgetAdapter(contentList)

    init {
        contentList.stopScroll()
    }

    private fun onCloseClick(listener: () -> Unit, view: View) {
        listener()
    }

    private fun createContentWidget(v: View): ContentTextWidget {
        val view = v.findViewById<TextView>(R.id.description_content)
        return ContentTextWidget(view)
    }

    private fun createHeaderWidget(v: View): StatusHeaderWidget {
        val view = v.findViewById<TextView>(R.id.description_header)
        return StatusHeaderWidget(view)
    }

    private fun updateContent(content: String, updater: WidgetList, listWidget: WidgetSelector) {
        // The string is captured by the init action, which writes it into the row widget it is
        // given.
        updater.addWidget(contentWidget).setInitAction { applyContent(content, it) }
    }

    private fun applyContent(content: String, widget: ContentTextWidget) {
        widget.setContent(content)
    }

    private fun updateHeader(header: String, updater: WidgetList, listWidget: WidgetSelector) {
        updater.addWidget(headerWidget).setInitAction { applyHeader(header, it) }
    }

    private fun applyHeader(header: String, widget: StatusHeaderWidget) {
        widget.setHeader(header)
    }

    fun setOnCloseListener(listener: () -> Unit) {
        closeView.setOnClickListener { onCloseClick(listener, it) }
    }

    fun setContent(content: String) {
        // Each call is its own batch that adds one row, so the order of setHeader and setContent
        // calls sets the row order.
        listController.applyBatchUpdate { updater, listWidget -> updateContent(content, updater, listWidget) }
    }

    fun setHeader(header: String) {
        listController.applyBatchUpdate { updater, listWidget -> updateHeader(header, updater, listWidget) }
    }
}
