/*
 * Supplies a Session built for a given Context, plus separate media and file caches.
 */
package app.provider;

import android.content.Context;

import app.cache.Cache;
import app.session.Session;

public interface ServiceProvider {

  Session createSession(Context currentContext);

  Cache getMediaCache();

  Cache getFileCache();
}
