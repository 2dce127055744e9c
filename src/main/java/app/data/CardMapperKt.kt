package app.data

import app.cards.CardRecord
import app.cards2.Card

internal fun Card.toCardEntity(): CardRecord =
    CardRecord(
        cardId = id,
        cardMask = mask,
        cardIcon = base64Icon ?: "",
        cardExpired = isExpired
    )

internal fun CardRecord.toCardDomain(): Card =
    Card(
        id = cardId,
        mask = cardMask,
        base64Icon = cardIcon,
        isExpired = cardExpired
    )
