/*
 * Shows the status description dialog for a fine state and logs one analytics event per show()
 * call. Once the dialog widget is ready, it fills the widget with the repository's header and
 * content pairs.
 */
package status.dialog

import analytics4.CommonEvent
import app.analytics.AnalyticsContainer
import dialogs.DialogCallback
import elratix.ChangeSet.FineState
import status.R

class StatusDetailPresenter(
    private val dialogWidget: DialogCallback<StatusDialogWidget>,
    private val repository: StatusTextRepository,
    private val analytics: AnalyticsContainer,
) {
    private fun bindItems(fineType: FineState, widget: StatusDialogWidget) {
        // Each item adds its header and then its content, so two items give four calls in that
        // order.
        for (item in repository.getItems(fineType)) {
            widget.setHeader(item.header)
            widget.setContent(item.content)
        }
    }

    fun show(fineType: FineState) {
        dialogWidget.widgetReadyEvent().subscribe {
            bindItems(fineType, it)
        }

        dialogWidget.show()

        analytics.onItem(CommonEvent(
            categoryRes = R.string.status_description_analytics_category,
            actionRes = R.string.status_description_analytics_action,
        ))
    }
}
