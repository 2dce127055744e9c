package app.flow

import coordinator.Coordinator

/**
 * Always returns null, so callers never receive a stub result.
 */
class NullCoordinator : Coordinator {
    override fun getStubResult(): CoordinatorResult? {
        return null
    }
}
