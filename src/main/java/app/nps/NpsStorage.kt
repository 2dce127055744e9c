/*
 * Stores the time the NPS prompt was last shown, in milliseconds.
 */
package app.nps

interface NpsStorage {

    var lastShownDate: Long
}
