/*
 * One mask separator: its symbol and the count of '#' characters before it.
 */
package app.validation.mask

internal data class Divider(
  val position: Int,
  val symbol: String
)
