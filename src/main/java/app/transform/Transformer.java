/*
 * Single-method conversion from a value of type V to type T.
 */
package app.transform;

public interface Transformer<T, V> {
	T transform(V value);
}
