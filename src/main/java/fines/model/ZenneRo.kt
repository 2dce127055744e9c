/*
 * Plain value holder with FineSummary's first fields, plus a response link and a selection flag.
 */
package fines.model

class ZenneRo(

  val quanoTiaNumber: String,

  val carNumber: String,

  val sor: String,

  val division: String,

  val rawResponseLink: String,

  val isSelected: Boolean

)
