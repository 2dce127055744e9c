/*
 * A background task that loads the stored push registration. If none is stored, it runs the full
 * push sync; otherwise it sends the enabled flag along with the stored token's value. Two
 * instances are equal exactly when their enabled flags match, so the collaborators play no part in
 * equality.
 */
package selridex;

import com.norlavia.android.belnelio.exception.HttpException;

import app.fines.notification.FinesSubscriptionManager;
import app.push.store.PushRegistrationData;
import app.push.store.PushRegistrationReader;
import app.push.sync.PushSyncInteractor;

import app.background.BackgroundTask;

public class CacheUpdateTask implements BackgroundTask<Void> {
    private final FinesSubscriptionManager repository;
    private final boolean enabled;
    private final PushSyncInteractor fallback;
    private final PushRegistrationReader cacheSource;

    public CacheUpdateTask(
        FinesSubscriptionManager repository,
        boolean enabled,
        PushSyncInteractor fallback,
        PushRegistrationReader cacheSource
    ) {
        this.repository = repository;
        this.enabled = enabled;
        this.fallback = fallback;
        this.cacheSource = cacheSource;
    }

    @Override
    public Void run()
        throws
        HttpException {
        PushRegistrationData cache = cacheSource.load();
        if (cache == null) {
            // The fallback sync receives no enabled flag, so that value is unused on this path.
            fallback.sync();
        } else {
            // The flag and token are passed together in a single call.
            repository.sendSubscriptionSafely(enabled, cache.getToken().getValue());
        }
        return null;
    }

    @Override
    public boolean equals(Object another) {
        // The instanceof check also rejects null before any cast.
        if (!(another instanceof CacheUpdateTask)) {
            return false;
        } else if (this == another) {
            return true;
        } else {
            // Only the flag counts: two tasks with true are equal even if they hold different
            // repositories.
            return enabled == ((CacheUpdateTask) another).enabled;
        }
    }

    @Override
    public int hashCode() {
        // The hash comes from the boxed flag alone, matching equals.
        return androidx.core.util.ObjectsCompat.hash(enabled);
    }
}
