/*
 * Joins Lookup and Valued under the same value type and adds no members.
 */
package common

interface Mapping<T,V> : Lookup<T,V>, Valued<V>
