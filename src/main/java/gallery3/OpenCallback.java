/*
 * Hook that showImages calls right after it opens the gallery.
 */
package gallery3;

public interface OpenCallback {
    void onOpened();
}
