/*
 * Outcomes PingPongExecutor.schedule can report for a requested rerun of a failed task.
 */
package app.retry2

enum class RetryState {

    SCHEDULED,
    TIMEOUT,
    CANCELED,
    DUPLICATE
}
