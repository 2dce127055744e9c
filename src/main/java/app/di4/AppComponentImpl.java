/*
 * Builds and caches the objects that PushClient hands out: a cleanup action, a scope configurator
 * and a push system. Each getter uses double-checked locking on a field, so a value is built on
 * its first request and reused after that, unless the provider returned null. The configurator
 * gets a worker factory, and that factory creates a new ServiceScopeImpl for each messaging
 * service. Every scope and the PushSystem get the same PushClientImpl from createStorage, along
 * with the logger, version, handler and error reporter passed to the constructor.
 */
package app.di4;

import android.content.Context;

import app.action.ActionCallback;
import foreground.ErrorReporter;
import inject.android.ScopeRegistry;
import kotlin.Unit;
import push.PushSystem;
import push.sync.Logger;
import push.messaging.BaseMessagingService;
import push.messaging.ServiceScopeFactory;
import push.scope.ServiceScope;
import push.scope.ServiceScopeImpl;
import push2.PushHandler;
import kotlin.jvm.functions.Function1;

public class AppComponentImpl implements PushClient {
    /**
     * Owns the provider methods; each is called at most once per non-null result, through the lazy
     * getters below.
     */
    private final PushModule providers;
    private final Context context;
    private final String appName;
    private final String appVersion;
    private final ErrorReporter settingsSource;
    private final PushHandler endpoints;
    private final Logger httpClient;

    /**
     * Holds only the factory, not the scopes it makes: each call of the lambda builds a fresh
     * ServiceScope.
     */
    private ServiceScopeFactory<ServiceScope> workerFactory;

    // lazy singletons
    private volatile PushClientImpl storage;
    private volatile ErrorReporter settings;
    private volatile String userAgent;
    private volatile PushHandler endpointsConfig;
    private volatile Function1<ScopeRegistry, Unit> analytics;
    private volatile ActionCallback responseCache;
    private volatile PushSystem sessionStore;
    private volatile Logger network;

    public AppComponentImpl(
            Context context, String appName, String appVersion,  ErrorReporter settingsSource, PushHandler endpoints, Logger httpClient) {
        this.providers = new PushModule();
        this.context = context;
        this.appName = appName;
        this.appVersion = appVersion;
        this.settingsSource = settingsSource;
        this.endpoints = endpoints;
        this.httpClient = httpClient;
    }

    private ServiceScopeFactory<ServiceScope> getWorkerFactory() {
        if (workerFactory == null) {
            synchronized (this) {
                if (workerFactory == null) {
                    // The lambda captures this, so scopes are built later, when a service asks for
                    // one, and always from the cached singletons at that moment.
                    workerFactory = s -> createWorker(s);
                }
            }
        }
        return workerFactory;
    }

    /**
     * Gets storage through createStorage, so every scope shares one PushClientImpl with the
     * PushSystem instead of opening its own.
     */
    private ServiceScope createWorker(BaseMessagingService service) {
        return new ServiceScopeImpl(
                service,
                createStorage(),
                getNetwork(),
                getAppVersion(),
                getEndpoints(),
                getSettings()
        );
    }

    private ErrorReporter getSettings() {
        if (settings == null) {
            synchronized (this) {
                if (settings == null) {
                    // Only mirrors the constructor argument; if settingsSource is null, each call
                    // takes the lock again and returns null.
                    settings = settingsSource;
                }
            }
        }
        return settings;
    }

    private Logger getNetwork() {
        if (network == null) {
            synchronized (this) {
                if (network == null) {
                    network = httpClient;
                }
            }
        }
        return network;
    }

    private String getAppVersion() {
        if (userAgent == null) {
            synchronized (this) {
                if (userAgent == null) {
                    // Stores appVersion under the field userAgent; getAppVersion passes this value
                    // to each new scope.
                    userAgent = appVersion;
                }
            }
        }
        return userAgent;
    }

    private PushHandler getEndpoints() {
        if (endpointsConfig == null) {
            synchronized (this) {
                if (endpointsConfig == null) {
                    endpointsConfig = endpoints;
                }
            }
        }
        return endpointsConfig;
    }

    private PushClientImpl createStorage() {
        if (storage == null) {
            synchronized (this) {
                if (storage == null) {
                    // Built once from appName and context; the second null check inside the lock
                    // stops two first callers, such as a worker and getPushSystem, from each
                    // creating a client.
                    storage = providers.createPushClient(appName, context);
                }
            }
        }
        return storage;
    }

    private ActionCallback createResponseCache() {
        if (responseCache == null) {
            synchronized (this) {
                if (responseCache == null) {
                    responseCache = providers.provideCleanupTask();
                }
            }
        }
        return responseCache;
    }

    private Function1<ScopeRegistry, Unit> createAnalytics() {
        if (analytics == null) {
            synchronized (this) {
                if (analytics == null) {
                    // getWorkerFactory locks this again while the lock is already held; Java
                    // monitors are reentrant, so the nested lock does not deadlock.
                    analytics = providers.provideScopeInitializer(getWorkerFactory());
                }
            }
        }
        return analytics;
    }

    private PushSystem createSessionStore() {
        if (sessionStore == null) {
            synchronized (this) {
                if (sessionStore == null) {
                    // createStorage also reenters the lock on this, so the push system and the
                    // scopes end up with the same storage instance.
                    sessionStore = providers.providePushSystem(createStorage());
                }
            }
        }
        return sessionStore;
    }

    /**
     * The three public accessors only delegate, so repeated calls return the cached instances.
     */
    @Override
    public ActionCallback getCleanupAction() {
        return createResponseCache();
    }

    @Override
    public Function1<ScopeRegistry, Unit> getConfigurator() {
        return createAnalytics();
    }

    @Override
    public PushSystem getPushSystem() {
        return createSessionStore();
    }

}
