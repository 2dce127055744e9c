/*
 * Single-method contract for anything that can report whether it is currently enabled.
 */
package app.callbacks2;

public interface Checkable {
	boolean isEnabled();
}
