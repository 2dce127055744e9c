package app.metrics.work

import app.work.SendOperation
import java.util.UUID

/**
 * Data class, so equal id and operation compare equal.
 */
data class SendEventsRequestInfo(val id: UUID, val operation: SendOperation)
