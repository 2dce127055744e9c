/*
 * Holds one named value that a LifecycleHolder writes into and reads back from a Bundle. A
 * property built with a registry registers itself during construction, and that call may at once
 * replace the default with a restored value or one taken over from an earlier property. The
 * registry later calls save with the property's name as the key. The typed subclasses only fix the
 * value type.
 */
package state

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import storage.prefs.Preference

/**
 * One named value that a [LifecycleHolder] saves and restores. It starts as the default.
 */
open class StateProperty<T> @JvmOverloads constructor(
    val name: String,
    defaultValue: T? = null,
    stateRegistry: LifecycleHolder? = null,
) {
    /**
     * Stays null until a default, a set or a restore gives it a value; hasValue reads this field.
     */
    private var value: T? = defaultValue

    init {
        // Registration runs during construction, so a subclass that overrides set has it called
        // before the subclass's own initializers run.
        stateRegistry?.register(this)
    }

    @Suppress("UNCHECKED_CAST")
    open fun get(): T = value as T

    /**
     * Falls back only when the held value is null: an IntStateProperty with no default gives
     * getOrDefault(0) = 0.
     */
    open fun getOrDefault(default: T): T = get() ?: default

    /**
     * False while the property holds no value: no default, nothing set and nothing restored.
     */
    fun hasValue(): Boolean = value != null

    open fun set(value: T) {
        this.value = value
    }

    /**
     * The value comes through get(), so an override of get decides what is saved. The branch order
     * matters: ArrayList is tested before CharSequence and Serializable, so a list of parcelables
     * goes in as a parcelable list and any other list falls to putSerializable.
     */
    internal fun save(bundle: Bundle, key: String) {
        when (val v: Any? = get()) {
            // A null value is written as a null string, so the key still exists and restore sets
            // null back.
            null -> bundle.putString(key, null)
            is Int -> bundle.putInt(key, v)
            is Boolean -> bundle.putBoolean(key, v)
            is Long -> bundle.putLong(key, v)
            is Float -> bundle.putFloat(key, v)
            is String -> bundle.putString(key, v)
            is IntArray -> bundle.putIntArray(key, v)
            is Parcelable -> bundle.putParcelable(key, v)
            is ArrayList<*> -> if (v.all { it is Parcelable }) {
                // An empty list passes the all check and is saved as a parcelable list.
                @Suppress("UNCHECKED_CAST")
                bundle.putParcelableArrayList(key, v as ArrayList<Parcelable>)
            } else {
                bundle.putSerializable(key, v)
            }
            is CharSequence -> bundle.putCharSequence(key, v)
            is Serializable -> bundle.putSerializable(key, v)
            else -> throw IllegalArgumentException("State property $key can't keep ${v.javaClass.name}")
        }
    }

    /**
     * Used when a property replaces one registered under the same name. It takes the old
     * property's held value, not its get() result.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun takeValueOf(other: StateProperty<*>) {
        set(other.value as T)
    }

    /**
     * Goes through set, so an override such as the WebView property receives the restored Bundle.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    internal fun restore(bundle: Bundle, key: String) {
        set(bundle.get(key) as T)
    }
}

/**
 * A saved flag.
 */
class ObservableState @JvmOverloads constructor(
    name: String,
    defaultValue: Boolean? = null,
    stateRegistry: LifecycleHolder? = null,
) : StateProperty<Boolean>(name, defaultValue, stateRegistry)

/**
 * A saved number.
 */
class IntStateProperty @JvmOverloads constructor(
    name: String,
    defaultValue: Int? = null,
    stateRegistry: LifecycleHolder? = null,
) : StateProperty<Int>(name, defaultValue, stateRegistry)

/**
 * A saved list; it starts as an empty list when no default is given.
 */
class LiveValue<T> @JvmOverloads constructor(
    name: String,
    defaultValue: ArrayList<T> = ArrayList(),
    stateRegistry: LifecycleHolder? = null,
) : StateProperty<ArrayList<T>>(name, defaultValue, stateRegistry), Preference<ArrayList<T>>

/**
 * A saved string.
 */
class StringStateProperty @JvmOverloads constructor(
    name: String,
    defaultValue: String? = null,
    stateRegistry: LifecycleHolder? = null,
) : StateProperty<String>(name, defaultValue, stateRegistry)

/**
 * A saved text, spans kept where they are parcelable.
 */
class CharSequenceStateProperty @JvmOverloads constructor(
    name: String,
    defaultValue: CharSequence? = null,
    stateRegistry: LifecycleHolder? = null,
) : StateProperty<CharSequence>(name, defaultValue, stateRegistry)

class FloatStateProperty @JvmOverloads constructor(
    name: String,
    defaultValue: Float? = null,
    stateRegistry: LifecycleHolder? = null,
) : StateProperty<Float>(name, defaultValue, stateRegistry)

class LongStateProperty @JvmOverloads constructor(
    name: String,
    defaultValue: Long? = null,
    stateRegistry: LifecycleHolder? = null,
) : StateProperty<Long>(name, defaultValue, stateRegistry)

class IntArrayStateProperty @JvmOverloads constructor(
    name: String,
    defaultValue: IntArray? = null,
    stateRegistry: LifecycleHolder? = null,
) : StateProperty<IntArray>(name, defaultValue, stateRegistry)

/**
 * A saved enum constant.
 */
class EnumStateProperty<E : Enum<*>> @JvmOverloads constructor(
    name: String,
    defaultValue: E? = null,
    stateRegistry: LifecycleHolder? = null,
) : StateProperty<E>(name, defaultValue, stateRegistry)

/**
 * A Serializable value reaches putSerializable in save only when no earlier branch, such as String
 * or ArrayList, matches it first.
 */
class SerializableStateProperty<S : Serializable> @JvmOverloads constructor(
    name: String,
    defaultValue: S? = null,
    stateRegistry: LifecycleHolder? = null,
) : StateProperty<S>(name, defaultValue, stateRegistry)
