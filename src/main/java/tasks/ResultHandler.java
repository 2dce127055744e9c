package tasks;

import app.background.BackgroundError;

/**
 * What a BgInteractor subscription does with the loading, success and error events of its task.
 */
public interface ResultHandler<T> {
    void onLoading(T task);

    void onSuccess(T task, Object value);

    void onError(T task, BackgroundError error);
}
