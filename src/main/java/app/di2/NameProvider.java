/*
 * Contract for any object that supplies a single name string.
 */
package app.di2;

public interface NameProvider {
	String getName();
}
