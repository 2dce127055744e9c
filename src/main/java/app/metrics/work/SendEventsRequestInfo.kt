/*
 * Pairs a work request's UUID with a WorkManager Operation.
 */
package app.metrics.work

import androidx.work.Operation
import java.util.UUID

data class SendEventsRequestInfo(val id: UUID, val operation: Operation)
