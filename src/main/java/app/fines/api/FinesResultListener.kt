/*
 * A widget that receives a string result together with an entry provider.
 */
package app.fines.api

import db.EntryProvider
import widget.Widget

interface FinesResultListener : Widget {

    fun onResult(result: String, dbCallback: EntryProvider)
}
