/*
 * Receives whether photos exist, together with an icon resource id.
 */
package gallery2;

public interface StateListener {
    void onStateChanged(boolean hasPhotos, int iconId);
}
