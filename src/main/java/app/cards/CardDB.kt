/*
 * Holds one stored card record: its id, mask, icon and an expiry flag.
 */
package app.cards

data class CardDB(
  val cardId: String,
  val cardMask: String,
  val cardIcon: String,
  val cardExpired: Boolean,
)
