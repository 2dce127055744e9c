package app.cards4

import android.view.View
import android.widget.TextView
import widget.Widget

/**
 * Виджет, представляющий карту в списке
 */
class CardViewHolder(
    private val cardTextView: TextView,
    private val cardRemoveView: View
): Widget {

    /**
     * Установить листенер, срабатывающий при нажатии на кнопку удаления
     * @param listener листенер
     */
    fun setRemoveListener(listener: () -> Unit) {
        // A view holds one click listener, so each call replaces the previous one.
        cardRemoveView.setOnClickListener { listener() }
    }

    /**
     * Установить маскированный номер карты
     * @param cardText маскированный номер карты
     */
    fun setCardText(cardText: String) {
        cardTextView.text = cardText
    }

}
