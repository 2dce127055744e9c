package app.cards4

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.cards2.Card
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import widget.ViewWidgetFactory
import widget.list2.WidgetAdapter

/**
 * Виджет, отображающий список карт
 */
class CardsListWidget(
    private val list: RecyclerView,
    private val placeholder: View
) {
    private val cardsAdapter = ViewWidgetFactory(
        LayoutIds.CARD_ITEM,
        { createCardHolder(it) },
        list
    )
    private val listUpdater = WidgetAdapter(list)

    /**
     * Листенер нажатия на кнопку удаления карты
     */
    var cardClickListener: ((Card, Int) -> Unit)? = null

    /**
     * Удалить карту
     * @param position позиция удаляемой карты в списке
     */
    fun removeCardAt(position: Int) {
        // The position must be the card's current index. Every later card shifts down by one.
        listUpdater.applyBatchUpdate { list, _ ->
            list.removeWidgetAt(position)
        }
    }

    /**
     * Отобразить список карт
     * @param cards список карт
     */
    fun showCards(cards: List<Card>) {
        list.isVisible = true
        placeholder.isVisible = false
        // The list is cleared before adding, so repeated calls replace the cards instead of
        // appending to them.
        listUpdater.applyBatchUpdate { list, listWidget ->
            list.clear()
            cards.forEach { card ->
                val lazyWidget = list.addWidget(cardsAdapter)
                lazyWidget.setInitAction { self ->
                    self.setCardText(card.mask)
                    self.setRemoveListener {
                        // The index is looked up at click time rather than captured here, so it
                        // stays correct after earlier removals. A null result, meaning the card is
                        // no longer in the list, ignores the click.
                        listWidget.findWidgetIndex(lazyWidget)?.let { pos ->
                            cardClickListener?.invoke(card, pos)
                        }
                    }
                }
            }
        }
    }

    /**
     * Отобразить заглушку
     */
    fun showEmpty() {
        // Items are cleared as well as hidden, so a later showCards starts from an empty list.
        listUpdater.applyBatchUpdate { list, _ ->
            list.clear()
        }
        list.isVisible = false
        placeholder.isVisible = true
    }

    /**
     * Создать виджет, представляющий карту в списке
     * @param v view виджета
     * @return виджет, представляющий карту в списке
     */
    private fun createCardHolder(v: View) = CardViewHolder(
        v.findViewById(ViewIds.CARD_TEXT),
        v.findViewById(ViewIds.REMOVE_CARD_VIEW)
    )

}
