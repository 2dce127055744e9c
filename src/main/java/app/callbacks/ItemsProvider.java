/*
 * Supplies the ResponseCookie items for a given URL.
 */
package app.callbacks;

public interface ItemsProvider {
    Iterable<ResponseCookie> getItems(String url);
}
