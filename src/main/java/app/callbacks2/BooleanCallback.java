/*
 * Callback that receives string data plus a flag and answers with a boolean.
 */
package app.callbacks2;

public interface BooleanCallback {
	boolean onResult(String data, boolean fromString);
}
