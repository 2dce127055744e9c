/*
 * Contract for any object that supplies an array of string keys.
 */
package app.di2;

public interface KeyListProvider {
	String[] getKeys();
}
