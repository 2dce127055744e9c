package bginteract

import app.background.BackgroundError
import app.background.BackgroundTask
import com.norlavia.android.alrevio.interact.BgInteractor

/** Subscribes the three callbacks to the results of every task of the given class that is bound. */
@Suppress("UNCHECKED_CAST")
fun <V> BgInteractor.subscribe(
    type: Class<out BackgroundTask<*>>,
    onStart: () -> Unit,
    onSuccess: (V) -> Unit,
    onError: (BackgroundError) -> Unit
) {
    newBuilder(type as Class<BackgroundTask<Any?>>)
        .onStart { onStart() }
        .onSuccess { _, value -> onSuccess(value as V) }
        .onError { _, error -> onError(error) }
        .build()
}
