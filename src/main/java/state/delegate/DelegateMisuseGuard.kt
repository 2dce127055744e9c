/*
 * Rejects a property whose class is exactly ArrayList by throwing MisusingDelegateBuilderException
 * that names listStateProperty; every other class passes without effect.
 */
package state.delegate

import com.norlavia.android.alrevio.state.delegate.exceptions.MisusingDelegateBuilderException
import kotlin.reflect.KClass

public class DelegateMisuseGuard<PROPERTY : Any> internal constructor(
		private val propertyClass: KClass<PROPERTY>,
		private val propertyName: String
) {

	public fun ensureNotList() {
		if (propertyClass == ArrayList::class) {
			throw MisusingDelegateBuilderException(
					"Property($propertyName) Error: for ArrayList delegates " +
							"use listStateProperty instead."
			)
		}
	}

}
