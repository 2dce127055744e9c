/*
 * Renders documents into a RecyclerView, one card row per document from the document_item layout,
 * and forwards taps on a separate add button. Each row's init action pairs its document with the
 * row widget through the presenter factory. The add-button tap goes through a listener field, so
 * the listener can be set or cleared after construction.
 */
package app.documents

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import documents.Document
import app.res.ids.R
import fines.document.CarNumberWidget
import fines.document.DocumentCardPresenterFactory
import fines.document.CarNumberWidgetApi as DocumentWidget
import widget.ViewWidgetFactory
import widget.list.WidgetSelector as WidgetBingoCriteria
import widget.list.WidgetList
import widget.list2.WidgetAdapter

class DocumentListView(
	list: RecyclerView,
	addDocumentButton: View,
	private val documentItemControllerFactory: DocumentCardPresenterFactory
) : DocumentsView {
	private val documentsAdapter = ViewWidgetFactory<DocumentWidget>(
		R.layout.document_item,
		{ v: View -> CarNumberWidget(v.findViewById<TextView>(R.id.document_number)) },
		list
	)

	private val documentsList = WidgetAdapter(list)
	var addDocumentClickListener: (() -> Unit)? = null
		private set

	init {
		// The field is read at tap time, so a listener set later still works and a null one makes
		// the tap do nothing.
		addDocumentButton.setOnClickListener { v: View? -> addDocumentClickListener?.invoke() }
	}

	override fun showDocuments(documents: List<Document>) {
		documentsList.applyBatchUpdate { updater: WidgetList, _: WidgetBingoCriteria ->
			for (document in documents) {
				updater.addWidget(documentsAdapter).setInitAction {
                    documentItemControllerFactory.create(document, it)
                }
			}
			Unit
		}
	}

	override fun setAddDocumentListener(listener: (() -> Unit)?) {
		this.addDocumentClickListener = listener
	}
}
