/*
 * Receives one key and value pair as strings.
 */
package app.callbacks;

public interface PairCallback {
    void onPair(String key, String value);
}
