package app.cards4

/**
 * Интерфейс, описывающий возможные действия со стороны пользователя
 */
interface CardsAnalytics {

    /**
     * Вызывается при открытии экрана со списком карт
     */
    fun logScreenOpened()

    /**
     * Вызывается при подтверждении удаления карты
     */
    fun logRemoveConfirmed()
}
