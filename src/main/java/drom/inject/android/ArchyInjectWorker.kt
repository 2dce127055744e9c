package drom.inject.android

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import inject.android.AlrevioInjector
import navigation.scope.WorkerHolder
import kotlin.reflect.KClass

/**
 * A worker whose work lives in a scope: each run asks the injector for the factory registered for
 * [scopeClass], builds the scope for this worker and returns its component's result.
 */
abstract class ArchyInjectWorker<T : WorkerHolder>(
    private val scopeClass: KClass<T>,
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result =
        AlrevioInjector.getWorkerScopeFactory(scopeClass).createWorkerScope(this).workerComponent.result
}
