/*
 * Drives the cards screen. Construction sets up the toolbar, registers handlers for CardRemoveTask
 * results, attaches the dialog and list listeners, shows the stored cards or the placeholder, and
 * logs the screen opening. Tapping a card's remove button saves that card and its list position in
 * state properties, then opens the confirmation dialog. Confirming binds a CardRemoveTask for the
 * saved card's id. The result handlers read the same properties, so they must still hold the card
 * the task was started for.
 */
package app.cards4

import app.cards2.Card
import app.cards3.CardsStorageDelegate
import app.http.HttpClient
import app.res.ids.DimenIds
import app.res.ids.Strings
import com.norlavia.android.alrevio.interact.BgInteractor
import deviceid.DeviceIdManager
import dialogs.DialogCallback
import profile.card.tasks.CardRemoveTask
import state.IntStateProperty
import state.StateProperty
import state.StateRegistry2
import toast.Toaster
import toolbar.ToolbarConfig
import widget.Widget

/**
 * Presenter экрана со списком карт
 */
class CardsPresenter(
    private val toolbarWidget: ToolbarConfig,
    private val cardsListWidget: CardsListWidget,
    private val removeCardDialogWidget: DialogCallback<RemoveCardDialogWidget>,
    private val removeCardProgressDialogWidget: DialogCallback<Widget>,
    private val bgInteractor: BgInteractor,
    private val cardsRepository: CardsStorageDelegate,
    belneLio: HttpClient,
    deviceIdManager: DeviceIdManager,
    private val toaster: Toaster,
    analyticsController: CardsAnalytics,
    stateRegistry: StateRegistry2
) {
    private val lastCardProp = StateProperty<Card>("last_card", stateRegistry = stateRegistry)
    private val lastSelectedCardPositionProp = IntStateProperty("last_card_position", stateRegistry = stateRegistry)

    init {
        setupToolbar()
        subscribeToRemoveResults()

        // Each ready event brings a widget whose confirmListener starts null, so the listener is
        // attached on every event. It reads the card id only when the user confirms.
        removeCardDialogWidget.widgetReadyEvent().subscribe { dialogWidget ->
            dialogWidget.confirmListener = {
                analyticsController.logRemoveConfirmed()
                bgInteractor.bind(CardRemoveTask(belneLio, deviceIdManager, lastCardProp.get().id))
            }
        }

        // The position comes from findWidgetIndex at tap time, so it already reflects earlier
        // removals.
        cardsListWidget.cardClickListener = { card, position ->
            lastCardProp.set(card)
            lastSelectedCardPositionProp.set(position)
            removeCardDialogWidget.show()
        }

        cardsRepository.getAll().also { cards ->
            when {
                cards.isEmpty() -> cardsListWidget.showEmpty()
                else -> cardsListWidget.showCards(cards)
            }
        }

        analyticsController.logScreenOpened()
    }

    private fun subscribeToRemoveResults() {
        bgInteractor.newBuilder(CardRemoveTask::class.java)
            .onStart { removeCardProgressDialogWidget.show() }
            .onSuccess { _, _ ->
                val position = lastSelectedCardPositionProp.get()
                // The count is checked after the removal. With one card left, getCount returns 0
                // and showEmpty hides the list.
                cardsRepository.remove(lastCardProp.get().id)
                cardsListWidget.removeCardAt(position)
                when {
                    cardsRepository.getCount() == 0 -> cardsListWidget.showEmpty()
                }
                removeCardProgressDialogWidget.dismiss()
            }
            .onError { _, _ ->
                removeCardProgressDialogWidget.dismiss()
                // Storage and list stay unchanged, so the card is still shown.
                toaster.show(Strings.REMOVE_FAILED)
            }
            .build()
    }

    private fun setupToolbar() {
        toolbarWidget.setTitle(Strings.CARDS_TITLE)
        toolbarWidget.setHomeButtonEnabled(true)
        toolbarWidget.setDisplayOptions(DimenIds.TOOLBAR_OPTIONS)
    }

}
