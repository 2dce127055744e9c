/*
 * Implements HistoryStore by passing each call to CardStorage, converting Card to CardRecord on
 * writes and back on reads with the card mapper functions.
 */
package app.data

import app.cards.CardStorage
import app.cards2.Card
import history.HistoryStore

/**
 * [HistoryStore] api implementation.
 */
class CardRepository(
    private val cardDao: CardStorage,
) : HistoryStore {

    override fun setItems(cards: List<Card>) {
        val cardEntities = cards.map { it.toCardEntity() }
        cardDao.saveAll(cardEntities)
    }

    override fun clear() {
        cardDao.clear()
    }

    override fun getAll(): List<Card> {
        // Icons saved as null come back here as empty strings, because the write path replaced
        // them.
        return cardDao.getAll().map { it.toCardDomain() }
    }

    override fun getCount(): Int {
        return cardDao.getCount()
    }

    override fun remove(cardId: String) {
        cardDao.remove(cardId)
    }
}
