/*
 * Routes background-task events by key. Observers are grouped per key in an ObserverSet, and
 * observe(key) returns a KeyedObserver for tasks to report to; it calls back into this hub's
 * notify methods. Each notify method logs the event when debug logging is on. It then fans the
 * event out to whichever observers are registered under that key at that moment. Keys are matched
 * by equals and hashCode, as HashMap keys.
 */
package app.observable;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.background.BackgroundError;
import app.background.BackgroundTask;

public class DefaultObservableHub implements ObservableHub {
	protected final boolean debugLogging;

	/**
	 * One ObserverSet per key; a set stays in the map once created, even after it becomes empty.
	 */
	private Map<Object, ObserverSet> observerSets = new HashMap<>();

	public DefaultObservableHub(boolean debugLogging) {
		this.debugLogging = debugLogging;
	}

	@Override
	public <T extends BackgroundTask<V>, V> void register(Object key, Observer<T, V> observer) {
		this.<T, V>getObserverSet(key).addObserver(observer);
	}

	@Override
	public <T extends BackgroundTask<V>, V> Observer<T, V> observe(Object key) {
		// No set is looked up here; the returned observer finds the set only when it delivers an
		// event, so observers registered after this call still get later events.
		return new KeyedObserver<>(this, key);
	}

	@Override
	public <T extends BackgroundTask<V>, V> void unregister(Object key, Observer<T, V> observer) {
		// Unregistering under a key never seen before first creates an empty set for it, then
		// removes nothing.
		this.<T, V>getObserverSet(key).removeObserver(observer);
	}

	/**
	 * Returns the set for key, creating and storing an empty one on first use; the second lookup
	 * inside the lock stops two threads that both missed from each storing their own set.
	 */
	protected <T extends BackgroundTask<V>, V> ObserverSet<T, V> getObserverSet(Object key) {
		ObserverSet<T, V> observerSet = observerSets.get(key);
		if (observerSet == null) {
			synchronized (this) {
				observerSet = observerSets.get(key);
				if (observerSet == null) {
					observerSet = new ObserverSet<>();
					observerSets.put(key, observerSet);
				}
			}
		}
		return observerSet;
	}

	<T extends BackgroundTask<V>, V> void logEvent(String eventName, Object key, T task, Object payload) {
		// Nothing is built when logging is off; when on, a null task throws NullPointerException
		// here. Example: event NotifySuccess, task class LoadTask, key "feed", value 3 logs
		// "[OBSERVABLE] NotifySuccess 'LoadTask' with key 'feed'. Data = 3" under tag bg.
		if (debugLogging) {
			String taskName = task.getClass().getSimpleName();
			StringBuilder builder = new StringBuilder()
					.append("[OBSERVABLE] ")
					.append(eventName)
					.append(" '")
					.append(taskName)
					.append("' with key '")
					.append(String.valueOf(key))
					.append("'.");
			if (payload != null) {
				builder.append(" Data = ")
						.append(String.valueOf(payload));
			}
			Log.d("bg", builder.toString());
		}
	}

	public <T extends BackgroundTask<V>, V> void notifyError(Object key, T task, BackgroundError error) {
		logEvent("NotifyError", key, task, error);
		this.<T, V>getObserverSet(key).onError(task, error);
	}

	public <T extends BackgroundTask<V>, V> void notifyLoading(Object key, T task) {
		logEvent("NotifyLoading", key, task, null);
		this.<T, V>getObserverSet(key).onLoading(task);
	}

	public <T extends BackgroundTask<V>, V> void notifySuccess(Object key, T task, V value) {
		logEvent("NotifySuccess", key, task, value);
		this.<T, V>getObserverSet(key).onSuccess(task, value);
	}

	/**
	 * Holds no observers itself: each callback goes through the hub's notify method for its fixed
	 * key, so an overriding subclass such as StickyObservableHub applies its own rules.
	 */
	private static class KeyedObserver<T extends BackgroundTask<V>, V> implements Observer<T, V> {
		private final DefaultObservableHub hub;
		private final Object key;

		public KeyedObserver(DefaultObservableHub hub, Object key) {
			this.hub = hub;
			this.key = key;
		}

		@Override
		public void onError(T task, BackgroundError error) {
			hub.notifyError(key, task, error);
		}

		@Override
		public void onLoading(T task) {
			hub.notifyLoading(key, task);
		}

		@Override
		public void onSuccess(T task, V value) {
			hub.notifySuccess(key, task, value);
		}
	}
}
