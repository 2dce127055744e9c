package app.callbacks;

import data.Item;

/**
 * Delivers the items for a URL together with that URL.
 */
public interface ItemsCallback {
    void onItems(String url, Iterable<Item> items);
}
