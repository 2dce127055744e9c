/*
 * Receives a URL together with the okhttp3 cookies for it.
 */
package app.callbacks;

import okhttp3.Cookie;

public interface ItemsCallback {
    void onItems(String url, Iterable<Cookie> items);
}
