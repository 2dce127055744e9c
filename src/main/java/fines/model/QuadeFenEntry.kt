/*
 * Plain value holder: car number, sor, a raw response link, a timestamp and a flag.
 */
package fines.model

class QuadeFenEntry(

  val carNumber: String,

  val sor: String,

  val rawResponseLink: String,

  val timestamp: Long,

  val flag: Boolean

)
