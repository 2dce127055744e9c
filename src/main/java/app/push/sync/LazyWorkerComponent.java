/*
 * Creates the WorkerResultProvider through SyncWorkerFactory from the worker, repository, logger
 * and error reporter, and returns that same instance on every later call. Creation uses
 * double-checked locking on this object with a volatile field, so concurrent first calls produce a
 * single provider.
 */
package app.push.sync;

import androidx.work.Worker;

import app.worker.WorkerResultProvider;
import focus.WorkerModule;
import foreground.ErrorReporter;
import push.sync.Logger;
import sync.SyncRepository;

/**
 * Defers building the worker result provider until getWorkerComponent() is first called.
 */
public class LazyWorkerComponent implements PushSyncTask {
    private final Worker worker;
    private final SyncRepository dataProvider;
    private final Logger network;
    private final ErrorReporter settings;
    private final WorkerModule lock;
    private final SyncWorkerFactory factory;
    private volatile WorkerResultProvider cachedComponent;

    public LazyWorkerComponent(Worker worker, SyncRepository dataProvider, Logger network, ErrorReporter settings) {
        this.worker = worker;
        this.dataProvider = dataProvider;
        this.network = network;
        this.settings = settings;
        this.lock = new WorkerModule();
        this.factory = new SyncWorkerFactory();
    }

    private WorkerResultProvider getOrCreateComponent() {
        // The unlocked check lets later calls skip the lock, and the volatile read guarantees they
        // see a fully built provider.
        if (cachedComponent == null) {
            synchronized (this) {
                // Checked again inside the lock because another thread may have created the
                // provider between the first check and acquiring the lock.
                if (cachedComponent == null) {
                    // The retry result comes from the same factory and is fixed at creation time.
                    cachedComponent = factory.createWorkerTask(worker, dataProvider, network, settings, factory.getRetryResult());

                }
            }
        }

        return cachedComponent;
    }

    @Override
    public WorkerResultProvider getWorkerComponent() {
        return getOrCreateComponent();
    }
}
