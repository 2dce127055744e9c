/*
 * Fills the fines list with one nested widget per FinesIdentifier. Each widget is inflated from
 * the car_fines_item layout, and its inner RecyclerView is wrapped in a FinesListRenderer that
 * shares the divider and LocalizedResources. setRenderer runs a caller's renderer inside one batch
 * update of the adapter and hands it the updater. bindDocuments appends to whatever updater it is
 * given. Each widget's init action builds a controller for its identifier through the factory,
 * passing the shared recycle observer.
 */
package ui.fines

import androidx.recyclerview.widget.RecyclerView
import app.divider.DividerItemDecoration as FinesDivider
import app.divider.LayoutIds
import app.divider.PaymentPanelIds
import app.fines.list.FinesListPresenter as FinesController
import app.fines.list.FinesListPresenterFactory
import app.fines.model.FinesIdentifier
import app.fines3.FinesListRenderer
import app.locale.LocalizedResources
import app.widget.WidgetObserverRegistry
import widget.ViewWidgetFactory
import widget.list.WidgetList
import widget.list2.WidgetAdapter

/**
 * Presenter for fines list
 */
class FinesListPresenter(
    private val listWidget: WidgetAdapter,
    private val recycleObserver: WidgetObserverRegistry,
    list: RecyclerView,
    finesDivider: FinesDivider,
    quantityStringParser: LocalizedResources,
    private val finesControllerFactory: FinesListPresenterFactory
) : FinesListView {
    
    // Create fines view holder
    private val finesViewHolder = ViewWidgetFactory<FinesListRenderer>(
        layoutId = LayoutIds.car_fines_item,
        viewToWidgetFactory = { view ->
            val recyclerView = view.findViewById<RecyclerView>(PaymentPanelIds.car_fines_rv)
            FinesListRenderer(
                recyclerView,
                finesDivider,
                quantityStringParser
            )
        },
        parent = list
    )
    
    /**
     * Add a fines widget for each document
     */
    override fun bindDocuments(documents: List<FinesIdentifier>, updater: WidgetList) {
        // Widgets are appended in list order, one per identifier. An empty list adds nothing, and
        // duplicate identifiers get separate widgets.
        documents.forEach { identifier ->
            updater.addWidget(finesViewHolder).setInitAction { widget ->
                createFinesController(identifier, widget)
            }
        }
    }
    
    /**
     * Set fines renderer
     */
    override fun setRenderer(renderer: (WidgetList) -> Unit) {
        listWidget.applyBatchUpdate { updater, _ ->
            renderer(updater)
        }
    }
    
    /**
     * Create fines controller
     */
    private fun createFinesController(
        identifier: FinesIdentifier,
        view: FinesView
    ): FinesController {
        // The widget is handed over as a FinesView, so the controller works with it through that
        // interface.
        return finesControllerFactory.create(identifier, view, recycleObserver)
    }
}
