/*
 * Unchecked exception holding a message; only this module may construct it.
 */
package com.norlavia.android.alrevio.state.delegate.exceptions

class MisusingDelegateBuilderException internal constructor(
    override val message: String
) : RuntimeException()
