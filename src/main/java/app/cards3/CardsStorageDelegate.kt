/*
 * Exposes a HistoryStore by forwarding every call to the wrapped cardsStorage.
 */
package app.cards3

import history.HistoryStore

class CardsStorageDelegate(
    cardsStorage: HistoryStore,
) : HistoryStore by cardsStorage
