package db

import adapter.base.BaseAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of a list: each entry is an item and the adapter delegate that makes and binds its
 * row. Rows are added in order and shown once [notifyChanged] is called.
 */
class EntryProvider {

    private class Entry(val item: Any?, val delegate: BaseAdapter<*, *>)

    private val entries = ArrayList<Entry>()

    /**
     * View type i belongs to delegate i. Delegates are never forgotten, so a recycled holder is
     * only ever bound by the delegate that made it.
     */
    private val delegates = ArrayList<BaseAdapter<*, *>>()

    private var changeListener: (() -> Unit)? = null

    val size: Int
        get() = entries.size

    fun <T> addEntry(dataSetObject: T?, adapterDelegate: BaseAdapter<*, T>) {
        if (delegates.none { it === adapterDelegate }) delegates.add(adapterDelegate)
        entries.add(Entry(dataSetObject, adapterDelegate))
    }

    /**
     * One row per item, in list order.
     */
    fun <T> addItems(items: List<T>, adapterDelegate: BaseAdapter<*, T>) {
        items.forEach { addEntry(it, adapterDelegate) }
    }

    fun <T> insert(index: Int, dataSetObject: T?, adapterDelegate: BaseAdapter<*, T>) {
        if (delegates.none { it === adapterDelegate }) delegates.add(adapterDelegate)
        entries.add(index, Entry(dataSetObject, adapterDelegate))
    }

    fun removeItem(index: Int) {
        entries.removeAt(index)
    }

    /** A row was taken out: the list is drawn again. */
    fun notifyRemoved(position: Int) = notifyChanged()

    fun clear() {
        entries.clear()
    }

    fun setChangeListener(listener: (() -> Unit)?) {
        changeListener = listener
    }

    fun notifyChanged() {
        changeListener?.invoke()
    }

    fun getItemViewType(position: Int): Int =
        delegates.indexOfFirst { it === entries[position].delegate }

    @Suppress("UNCHECKED_CAST")
    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        (delegates[viewType] as BaseAdapter<RecyclerView.ViewHolder, Any?>).onCreateViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entry = entries[position]
        (entry.delegate as BaseAdapter<RecyclerView.ViewHolder, Any?>).onBindViewHolder(holder, position, entry.item)
    }
}
