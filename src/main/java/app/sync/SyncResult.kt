/*
 * Outcomes of a sync run; both runners return only SUCCESS or RETRY.
 */
package app.sync

enum class SyncResult {
    SUCCESS, ERROR, RETRY
}
