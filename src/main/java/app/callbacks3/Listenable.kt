/*
 * Declares how a caller registers a listener function that receives a ChangeSet.
 */
package app.callbacks3

import elratix.ChangeSet

interface Listenable {

    fun subscribe(listener: (ChangeSet) -> Unit)

}
