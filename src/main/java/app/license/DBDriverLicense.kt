/*
 * Holds a driver license number together with the time at which it was inserted.
 */
package app.license

data class DriverLicense(val number: String, val insertionTime: Long)
