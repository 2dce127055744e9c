/*
 * Wires an AlrevioActionRouter from the service, intent mapper, notification handler and error
 * reporter, building each piece only on first use and caching it in a field. getRouter() starts
 * the chain: ControllerTaskFactory turns a provider into the ActionCallback, and that provider
 * builds the router only when it is invoked. Because createRuntime caches its result, every
 * invocation of the provider yields the same router. The cache fields are plain, unsynchronized
 * fields.
 */
package app.alrevio;

import app.action.ActionCallback;
import app.notification.action.ActionDataIntentMapper;
import app.notification.action.NotificationActionHandler;
import provider.ActionProvider;
import app.service.ServiceHook;
import com.norlavia.android.alrevio.AlrevioService;
import di.ServiceModule;
import foreground.ErrorReporter;

public class AlrevioComponent implements AlrevioActionRoute {
    private final AlrevioService context;
    private final ActionDataIntentMapper prefs;
    private final NotificationActionHandler alrevio;
    private final ErrorReporter executor;
    private final ServiceModule lazyHolder;
    private final ControllerTaskFactory runtimeSupplier;
    private ActionCallback alrevioCache;
    private ServiceHook config;
    private AlrevioActionRouter runtime;
    private ActionProvider<AlrevioActionRouter> runtimeProvider;

    public AlrevioComponent(AlrevioService context, ActionDataIntentMapper prefs,
                   NotificationActionHandler alrevio, ErrorReporter executor) {
        this.context = context;
        this.prefs = prefs;
        this.alrevio = alrevio;
        this.executor = executor;
        this.lazyHolder = new ServiceModule();
        this.runtimeSupplier = new ControllerTaskFactory();
    }

    private ActionCallback getAlrevio() {
        if (alrevioCache != null) {
            return alrevioCache;
        }

        // The provider is passed instead of a router, so no router is built here; one is created
        // only when the provider is invoked.
        alrevioCache = runtimeSupplier.createTask(getRuntimeProvider());
        return alrevioCache;
    }

    private ServiceHook getConfig() {
        if (config != null) {
            return config;
        }

        // Cached so the two getConfig() calls in createRuntime share one ServiceHook.
        config = lazyHolder.provideAlrevioServiceRouter(context);
        return config;
    }

    private AlrevioActionRouter createRuntime() {
        if (runtime != null) {
            return runtime;
        }

        // Both the module's service router and the ServiceIntentRouter receive the same cached
        // ServiceHook, because the second getConfig() call returns the field set by the first.
        runtime = new AlrevioActionRouter(
                lazyHolder.provideServiceRouter(getConfig()),
                new ServiceIntentRouter(getConfig(), prefs, executor),
                alrevio
        );
        return runtime;
    }

    private ActionProvider<AlrevioActionRouter> getRuntimeProvider() {
        if (runtimeProvider != null) {
            return runtimeProvider;
        }
        // The lambda calls createRuntime on each invocation, which returns the cached router after
        // the first call.
        runtimeProvider = () -> AlrevioComponent.this.createRuntime();
        return runtimeProvider;
    }

    @Override
    public ActionCallback getRouter() {
        return getAlrevio();
    }
}
