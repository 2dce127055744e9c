/*
 * Adapts an EntryProvider to RecyclerView, passing the item count, view types, holder creation and
 * binding straight through to it.
 */
package recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import db.EntryProvider

/**
 * Shows the rows of an [EntryProvider]; each [EntryProvider.notifyChanged] redraws the list.
 */
class PhotoEntryAdapter(private val entries: EntryProvider) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  init {
    // Registered once for the adapter's lifetime. No positions are passed, so any change rebinds
    // every visible row.
    entries.setChangeListener { notifyDataSetChanged() }
  }

  override fun getItemCount(): Int = entries.size

  override fun getItemViewType(position: Int): Int = entries.getItemViewType(position)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
    entries.createViewHolder(parent, viewType)

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
    entries.bindViewHolder(holder, position)
}
