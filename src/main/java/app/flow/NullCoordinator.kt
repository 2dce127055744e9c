/*
 * Coordinator that never supplies a stub result: getStubResult always returns null.
 */
package app.flow

import coordinator.Coordinator
import coordinator.Coordinator.CoordinatorResult

class NullCoordinator : Coordinator {
    override fun getStubResult(): CoordinatorResult? {
        return null
    }
}
