/*
 * Chooses the StateProperty subclass matching a property's runtime class and builds it from the
 * property name, optional default and StateRegistry. The when-branches run top to bottom, so exact
 * matches for Int, String, Boolean, CharSequence, Float, Long and IntArray are tried before the
 * enum, Parcelable and Serializable checks. Any other class throws IllegalArgumentException.
 */
package state.delegate

import android.os.Parcelable
import state.CharSequenceStateProperty
import state.EnumStateProperty
import state.FloatStateProperty
import state.IntArrayStateProperty
import state.IntStateProperty
import state.LongStateProperty
import state.ObservableState
import state.SerializableStateProperty
import state.StateProperty as StateDelegate
import state.StateProperty
import state.StateRegistry
import state.StringStateProperty
import java.io.Serializable
import kotlin.reflect.KClass

public class StateDelegateBuilder<PROPERTY : Any> internal constructor(
		private val propertyClass: KClass<PROPERTY>,
		private val propertyName: String,
		private val stateRegistry: StateRegistry,
		private val defaultValue: PROPERTY?
) {

	/**
	 * The equality test short-circuits identical classes; otherwise Java's isAssignableFrom
	 * decides, so a class implementing Parcelable matches Parcelable::class.
	 */
	private fun <PROPERTY : Any> KClass<PROPERTY>.isAssignableTo(
			clazz: KClass<*>
	): Boolean {
		// An interface counts whether declared directly or inherited through a superclass or
		// a superinterface.
		return this == clazz || clazz.java.isAssignableFrom(java)
	}

	public fun createDelegate(): StateDelegate<PROPERTY> {
		return when {
			// KClass equality is exact, so a CharSequence-typed property skips the String branch;
			// `as?` turns a default of the wrong type into null instead of throwing.
			propertyClass == Int::class -> IntStateProperty(
					propertyName, defaultValue as? Int, stateRegistry
			) as StateDelegate<PROPERTY>
			propertyClass == String::class -> StringStateProperty(
					propertyName, defaultValue as? String, stateRegistry
			) as StateDelegate<PROPERTY>
			propertyClass == Boolean::class -> ObservableState(
					propertyName, defaultValue as? Boolean, stateRegistry
			) as StateDelegate<PROPERTY>
			propertyClass == CharSequence::class -> CharSequenceStateProperty(
					propertyName, defaultValue as? CharSequence, stateRegistry
			) as StateDelegate<PROPERTY>
			propertyClass == Float::class -> FloatStateProperty(
					propertyName, defaultValue as? Float, stateRegistry
			) as StateDelegate<PROPERTY>
			propertyClass == Long::class -> LongStateProperty(
					propertyName, defaultValue as? Long, stateRegistry
			) as StateDelegate<PROPERTY>
			propertyClass == IntArray::class -> IntArrayStateProperty(
					propertyName, defaultValue as? IntArray, stateRegistry
			) as StateDelegate<PROPERTY>
			// Must precede the Serializable branch, because every Java enum implements
			// Serializable and would otherwise get SerializableStateProperty.
			propertyClass.java.isEnum -> EnumStateProperty(
					propertyName, defaultValue as? Enum<*>, stateRegistry
			) as StateDelegate<PROPERTY>
			// Parcelable is tested before Serializable, so a class implementing both gets the
			// Parcelable delegate.
			propertyClass.isAssignableTo(Parcelable::class) -> StateProperty(
					propertyName, defaultValue as? Parcelable, stateRegistry
			) as StateDelegate<PROPERTY>
			propertyClass.isAssignableTo(Serializable::class) -> SerializableStateProperty(
					propertyName, defaultValue as? Serializable, stateRegistry
			) as StateDelegate<PROPERTY>
			else -> throw IllegalArgumentException(
					"Property($propertyName) Error: misuse delegate for unsupported " +
							"${propertyClass.qualifiedName}"
			)
		}
	}

}
