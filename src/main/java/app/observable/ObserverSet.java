/*
 * Fans each event out to every observer in a set. Adding an observer that is already present, by
 * equals, keeps one copy. Removing an absent one does nothing.
 */
package app.observable;

import java.util.HashSet;
import java.util.Set;

import app.background.BackgroundError;
import app.background.BackgroundTask;

public class ObserverSet<T extends BackgroundTask<V>, V> {
	/**
	 * Iteration order is unspecified, and observers should not be added or removed from inside a
	 * callback while this set is being iterated.
	 */
	protected final Set<Observer<T, V>> observers = new HashSet<>();

	public void onError(T task, BackgroundError error) {
		for (Observer<T, V> observer : observers) {
			observer.onError(task, error);
		}
	}

	public void onLoading(T task) {
		for (Observer<T, V> observer : observers) {
			observer.onLoading(task);
		}
	}

	public void onSuccess(T task, V value) {
		for (Observer<T, V> observer : observers) {
			observer.onSuccess(task, value);
		}
	}

	public void addObserver(Observer<T, V> observer) {
		observers.add(observer);
	}

	public int size() {
		return observers.size();
	}

	public void removeObserver(Observer<T, V> observer) {
		observers.remove(observer);
	}
}
