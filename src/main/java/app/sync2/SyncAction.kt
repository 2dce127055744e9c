/*
 * Single-method action that DocsSyncClient runs as its fallback after failed sends.
 */
package app.sync2

fun interface SyncAction {
    fun execute()
}
