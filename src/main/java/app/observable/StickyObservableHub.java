/*
 * Extends the keyed hub so that an event sent while no observer is registered under its key is
 * kept. That event is replayed to the next observer that registers there. At most one event is
 * held per key: a later unobserved event for the same key replaces the earlier one. Register
 * removes the held event, so it reaches only that first registrant. Events sent while observers
 * exist are delivered normally and not stored.
 */
package app.observable;

import java.util.HashMap;
import java.util.Map;

import app.background.BackgroundError;
import app.background.BackgroundTask;

public class StickyObservableHub extends DefaultObservableHub {
	/**
	 * Pending event per key; entries are put only by the notify methods, and only when the key has
	 * no observers.
	 */
	private Map<Object, StickyEvent> stickyEvents = new HashMap<>();

	public StickyObservableHub(boolean debugLogging) {
		super(debugLogging);
	}

	@Override
	public <T extends BackgroundTask<V>, V> void register(Object key, Observer<T, V> observer) {
		super.register(key, observer);

		// The observer is added before the replay. Example: notifyLoading then notifySuccess on
		// key k with nobody listening leaves only the success stored; register(k, o) then calls
		// o.onSuccess once and clears the entry.
		StickyEvent event = stickyEvents.remove(key);
		if (event == null) {
			return;
		}

		if (event.type == StickyEvent.TYPE_LOADING) {
			logEvent("NotifyLoading (sticky restored)", key, event.handle, null);
			((Observer) observer).onLoading(event.handle);
		} else if (event.type == StickyEvent.TYPE_SUCCESS) {
			logEvent("NotifySuccess (sticky restored)", key, event.handle, event.value);
			((Observer) observer).onSuccess(event.handle, event.value);
		} else if (event.type == StickyEvent.TYPE_ERROR) {
			logEvent("NotifyError (sticky restored)", key, event.handle, event.error);
			// A stored null error is replayed as BackgroundError(-1), so this replay never passes
			// null to onError.
			BackgroundError error = event.error != null ? event.error : new BackgroundError(-1);
			((Observer) observer).onError(event.handle, error);
		}
	}

	@Override
	public <T extends BackgroundTask<V>, V> void notifyError(
			Object key, T task, BackgroundError error) {
		ObserverSet<T, V> obs = getObserverSet(key);
		// An empty set means nobody would receive this event, so it is stored; the dispatch below
		// then loops over no observers.
		if (obs.size() == 0) {
			stickyEvents.put(key, new StickyEvent(task, error));
			logEvent("NotifyError (sticky saved)", key, task, error);
		} else {
			logEvent("NotifyError (sticky)", key, task, error);
		}

		obs.onError(task, error);
	}

	@Override
	public <T extends BackgroundTask<V>, V> void notifyLoading(Object key, T task) {
		ObserverSet<T, V> obs = getObserverSet(key);
		if (obs.size() == 0) {
			stickyEvents.put(key, new StickyEvent(task));
			logEvent("NotifyLoading (sticky saved)", key, task, null);
		} else {
			logEvent("NotifyLoading (sticky)", key, task, null);
		}

		obs.onLoading(task);
	}

	@Override
	public <T extends BackgroundTask<V>, V> void notifySuccess(Object key, T task, V value) {
		ObserverSet<T, V> obs = getObserverSet(key);
		if (obs.size() == 0) {
			stickyEvents.put(key, new StickyEvent(task, value));
			logEvent("NotifySuccess (sticky saved)", key, task, value);
		} else {
			logEvent("NotifySuccess (sticky)", key, task, value);
		}

		obs.onSuccess(task, value);
	}

	/**
	 * Holds an event with its generic types erased, which is why register casts the observer to
	 * the raw type; type records which constructor set value or error alongside handle.
	 */
	private static class StickyEvent {
		public static final int TYPE_LOADING = 0;
		public static final int TYPE_SUCCESS = 1;
		public static final int TYPE_ERROR = 2;

		public final int type;
		public BackgroundTask handle;
		public Object value;
		public BackgroundError error;

		public StickyEvent(BackgroundTask handle) {
			this.type = TYPE_LOADING;
			this.handle = handle;
		}

		public StickyEvent(BackgroundTask handle, Object value) {
			this.type = TYPE_SUCCESS;
			this.handle = handle;
			this.value = value;
		}

		public StickyEvent(BackgroundTask handle, BackgroundError error) {
			this.type = TYPE_ERROR;
			this.handle = handle;
			this.error = error;
		}
	}
}
