/*
 * Converts cards between the domain Card and the stored CardRecord, copying id, mask, icon and
 * expiry field by field in both directions.
 */
package app.data

import app.cards.CardDB as CardRecord
import app.cards2.Card

/**
 * A null base64Icon is stored as an empty string, so reading it back with toCardDomain yields ""
 * rather than null.
 */
internal fun Card.toCardEntity(): CardRecord =
    CardRecord(
        cardId = id,
        cardMask = mask,
        cardIcon = base64Icon ?: "",
        cardExpired = expired
    )

internal fun CardRecord.toCardDomain(): Card =
    Card(
        id = cardId,
        mask = cardMask,
        base64Icon = cardIcon,
        expired = cardExpired
    )
