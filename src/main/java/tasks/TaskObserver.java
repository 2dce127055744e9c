package tasks;

import androidx.annotation.Nullable;

import app.background.BackgroundError;
import app.background.BackgroundTask;
import app.observable.Observer;
import locator.Factory;

/**
 * The observer a BgInteractor subscription registers: maps each result (when a mapper is set) and
 * hands the events to its handler. The factory, when set, makes the task a subscriber re-runs.
 */
public class TaskObserver<T extends BackgroundTask<V>, V> implements Observer<T, V> {

    @Nullable private final Mapper<T, V> mapper;
    @Nullable private final Factory<T> factory;
    @Nullable private final ResultHandler<T> handler;

    public TaskObserver(@Nullable Mapper<T, V> mapper, @Nullable Factory<T> factory, @Nullable ResultHandler<T> handler) {
        this.mapper = mapper;
        this.factory = factory;
        this.handler = handler;
    }

    @Override
    public void onLoading(T task) {
        if (handler != null) handler.onLoading(task);
    }

    @Override
    public void onSuccess(T task, V value) {
        if (handler != null) handler.onSuccess(task, mapper != null ? mapper.map(task, value) : value);
    }

    @Override
    public void onError(T task, BackgroundError error) {
        if (handler != null) handler.onError(task, error);
    }
}
