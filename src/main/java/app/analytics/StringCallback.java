/*
 * Callback interface that receives a single String value through onString.
 */
package app.analytics;

public interface StringCallback {

	void onString(String string);

}
