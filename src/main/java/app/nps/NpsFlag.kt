/*
 * Holds a single mutable enabled switch, false until set otherwise.
 */
package app.nps

class NpsFlag {

    var enabled: Boolean = false
}
