/*
 * Single no-argument callback, onRefresh, with no return value.
 */
package gallery3;

public interface RefreshListener {
    void onRefresh();
}
