/*
 * Adds initialization and opt-out state to BaseTracker, plus a process-wide queue of callbacks.
 * initialize takes the opt-out flag from the config's zzq() object, but only when its zze()
 * reports true, and then marks the tracker initialized.
 */
package app.analytics2;

import com.google.android.gms.internal.gtm.zzbx;
import com.google.android.gms.internal.gtm.zzfv;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SessionTracker extends BaseTracker {
    private boolean initialized;
    private boolean optOut;
    private Set listeners;
    private volatile boolean dispatching;
    private static List pendingCallbacks = new ArrayList<>();

    public SessionTracker(zzbx zzbx) {
        super(zzbx);
        this.listeners = new HashSet();
    }

    public final boolean isDispatching() {
        return dispatching;
    }

    public final void initialize() {
        zzfv zzq = getConfig().zzq();
        zzq.zzf();
        if (zzq.zze()) {
            setOptOut(zzq.zzc());
        }
        zzq.zzf();
        this.initialized = true;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final boolean isOptOut() {
        return this.optOut;
    }

    public final void setOptOut(boolean z) {
        this.optOut = z;
    }

    /**
     * Runs each queued callback once while holding the class lock, then nulls the list so every
     * later call does nothing.
     */
    public static void drainPendingCallbacks() {
        synchronized (SessionTracker.class) {
            if (pendingCallbacks != null) {
                Iterator it = pendingCallbacks.iterator();
                while (it.hasNext()) {
                    ((Runnable) it.next()).run();
                }
                pendingCallbacks = null;
            }
        }
    }
}
