/*
 * Plain value holder: car number, sor, raw response and a timestamp not readable outside the
 * class.
 */
package fines.model

class FineLink(

  val carNumber: String,

  val sor: String,

  val rawResponse: String,

  private val timestamp: Long

)
