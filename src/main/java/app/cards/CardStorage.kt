/*
 * Declares storage for CardDB records, which are read and counted, saved as a list, and removed
 * singly by id or all at once.
 */
package app.cards

interface CardStorage {
  fun getAll(): List<CardDB>
  fun getCount(): Int
  fun saveAll(list: List<CardDB>)
  fun remove(id: String)
  fun clear()
}
