/*
 * Declares a single-method check that accepts or rejects a given Uri.
 */
package app.mail;

import android.net.Uri;

public interface UriFilter {
    boolean accept(Uri value);
}
