/*
 * Declares card storage: count, read all, set items, clear, remove by id.
 */
package history

import app.cards2.Card

interface HistoryStore {
    fun getCount(): Int
    fun getAll(): List<Card>
    fun setItems(items: List<Card>)
    fun clear()
    fun remove(id: String)
}
