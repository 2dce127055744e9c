/*
 * A composite cache key that matches a Uri when any of its child keys does, while equality and
 * hashing follow the child list.
 */
package imagecache;

import android.net.Uri;

import java.util.List;

public class MultiCacheKey implements CacheKey {
    List<CacheKey> keys;

    @Override
    public boolean containsUri(Uri uri) {
        // Stops at the first child that matches; an empty list yields false.
        for (int index = 0; index < this.keys.size(); index++) {
            if (this.keys.get(index).containsUri(uri)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDiskCacheOnly() {
        return false;
    }

    @Override
    public String getUriString() {
        // Only the first child supplies the string, so an empty list throws
        // IndexOutOfBoundsException.
        return this.keys.get(0).getUriString();
    }

    public List<CacheKey> getKeys() {
        return this.keys;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MultiCacheKey)) {
            return false;
        }
        // List equality is order-sensitive, so the same keys in a different order are not equal.
        return this.keys.equals(((MultiCacheKey) obj).keys);
    }

    @Override
    public int hashCode() {
        return this.keys.hashCode();
    }

    @Override
    public String toString() {
        return "MultiCacheKey:" + this.keys.toString();
    }
}
