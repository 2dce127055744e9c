/*
 * A background task that loads the stored push registration. If none is stored, it runs the full
 * push sync; otherwise it syncs the fines subscription using the stored token's value.
 * HttpException from either path propagates out of run. Every instance equals every other,
 * whatever collaborators it holds.
 */
package selridex;

import com.norlavia.android.belnelio.exception.HttpException;

import app.fines.notification.FinesSubscriptionManager;
import app.push.store.PushRegistrationData;
import app.push.store.PushRegistrationReader;
import app.push.sync.PushSyncInteractor;

import app.background.BackgroundTask;

public class CacheReadTask implements BackgroundTask<Void> {
    private final FinesSubscriptionManager repository;
    private final PushRegistrationReader cacheSource;
    private final PushSyncInteractor fallback;

    public CacheReadTask(
        FinesSubscriptionManager repository,
        PushRegistrationReader cacheSource,
        PushSyncInteractor fallback
    ) {
        this.repository = repository;
        this.cacheSource = cacheSource;
        this.fallback = fallback;
    }

    @Override
    public Void run() throws HttpException {
        PushRegistrationData cache = cacheSource.load();
        // No stored registration means there is no token, so the full sync runs instead.
        if (cache == null) {
            fallback.sync();
        } else {
            repository.syncSubscription(cache.getToken().getValue());
        }
        return null;
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        } else {
            // Fields are ignored, so any two instances compare equal.
            return another instanceof CacheReadTask;
        }
    }

    @Override
    public int hashCode() {
        // A constant hash for the class keeps hashing consistent with the field-free equality.
        return CacheReadTask.class.hashCode();
    }
}
