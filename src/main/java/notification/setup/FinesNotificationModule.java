/*
 * Wires the push and notification back end for fines. It builds a push-dependency bundle, a real
 * and a stub push module, a combined push handler, a subscription manager, document-adding and
 * expire-discount controllers, and factories for notification-change screen controllers. Most
 * getters call a private creator that uses double-checked locking on this to build its object
 * once. A few creators only copy a constructor argument into a volatile cache, and some suppliers
 * and factories produce a result on every call from the cached pieces. Building the
 * PushDependencies bundle pulls in both push modules and, through the real module, the combined
 * push handler and logger. The sync action, scope block, interactor and registration reader all
 * come from that bundle.
 */
package notification.setup;

import android.content.Context;

import app.permission.PermissionRequest;
import push.PushModule;
import push.StubPushModule;
import services.InteractHandler;
import provider.ActionProvider;
import inject.android.ScopeRegistry;
import app.action.ActionCallback;
import app.analytics.AnalyticsContainer;
import app.notifications2.FinesSubscriptionStarter;
import app.notifications2.SubscriptionWorkScheduler;
import app.notifications.expire.ExpireDiscountNotificationHandler;
import app.background.BackgroundExecutor;
import app.background.TaskRunner;
import app.discountalarm.DiscountAlarmScheduler;
import pushhandler.ExpireDiscountPushHandler;
import pushhandler.FinesPushHandler;
import pushhandler.NewFinePushHandler;
import pushhandler.NotificationHandler;
import pushhandler.VehiclePushHandler;
import push.sync.Logger;
import push.sync.PushDependencies;
import push.sync.PushDependenciesImpl;
import push.sync.SyncScopeFactory;
import notification.document.DocumentAddingNotificationChecker;
import notification.document.DocumentAddingNotificationController;
import notification.document.DocumentAddingNotificationScheduler;
import notification.document.DocumentAddingNotifier;
import app.auth.CredentialStore;
import app.notification.FeedbackNotification;
import app.notification.FeedbackPushLauncher;
import app.notification.FeedbackPushScheduler;
import foreground.ErrorReporter;
import foreground.ForegroundObserver;
import app.http.HttpClient;
import app.di4.AppComponentImpl;
import ru.mibevia.fines.notifications.channel.discount.ExpireDiscountPushModel;
import ru.mibevia.fines.notifications.ui.LazyNotificationChangeController;
import ru.mibevia.fines.notifications.ui.NotificationChangeController;
import ru.mibevia.fines.notifications.ui.NotificationChangeWidget;
import toast.Toaster;
import deviceid.DeviceIdManager;
import app.fines.notification.FinesSubscriptionManager;
import app.fines.notification.NotificationStatusStorage;
import push2.PushDispatcher;
import push2.PushHandler;
import notifications.push.ErrorTracker;
import notifications.push.NotificationsCallback;
import notifications.push.DebugFlag;
import notifications.push.NotificationsRepository;
import app.storage.CarsRepository;
import app.notification3.AlrevioNotificationManager;
import app.notification3.ChannelNotifier;
import app.notification3.NotificationModelController;
import androidx.work.WorkManager;
import app.push.sync.PushSyncInteractor;
import app.push.store.PushRegistrationReader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Nothing here is ever cleared, so each cached object lives as long as this module.
 */
public class FinesNotificationModule implements NotificationModule {
    /**
     * Constructor inputs. Some are copied into volatile caches on first use; the rest are passed
     * straight into the objects the creators build.
     */
    private final Context context;
    private final ForegroundObserver foregroundObserver;
    private final HttpClient httpClient;
    private final BackgroundExecutor backgroundExecutor;
    private final AlrevioNotificationManager notificationManager;
    private final WorkManager workManagerProvider;
    private final AnalyticsContainer analyticsContainer;
    private final DeviceIdManager deviceIdManager;
    private final ChannelNotifier newFineChannel;
    private final ChannelNotifier expireDiscountChannel;
    private final ChannelNotifier vehicleChannel;
    private final DocumentAddingNotifier documentAddingNotifier;
    private final FeedbackNotification feedbackNotification;
    private final ErrorReporter errorReporter;
    private final InteractHandler interactHandler;
    private final InteractHandler interactHandler2;
    private final NewFinePushHandler newFinePushHandler;
    private final ExpireDiscountPushHandler expireDiscountPushHandler;
    private final VehiclePushHandler vehiclePushHandler;
    private final NotificationHandler notificationHandler;
    private final FinesPushHandler finesPushHandler;
    private final CarsRepository notificationsStateHolder;
    private final NotificationsRepository notificationsRepository;
    private final ErrorTracker errorTracker;
    private final Logger logger;
    private final CredentialStore credentialStore;
    private final NotificationsCallback notificationsCallback;
    private final NotificationStatusStorage notificationStatusStorage;
    private final DebugFlag notificationsDataSource;
    private final String title;
    /**
     * Helper factories, all assigned in the constructor. Every creator below assumes they are
     * already set.
     */
    private final SyncScopeFactory syncScopeFactory;
    private final NotificationUiModule notificationPipelineFactory;
    private final BindingFactory bindingFactory;
    private final BindingFactory2 bindingFactory2;

    /**
     * Caches, each filled by one creator on first use. Most are set inside a synchronized block.
     * discountStoreCache and repository are set by a plain null check in
     * createNotificationStoreCache() and notificationStore(). The provider and factory fields hold
     * method references or lambdas rather than built objects.
     */
    private DiscountAlarmScheduler discountStoreCache;
    private volatile ExpireDiscountNotificationHandler expireDiscountCache;
    private volatile FinesSubscriptionManager feedbackNotificationCache;
    private volatile DocumentAddingNotificationController discountChannelCache;
    private LazyNotificationChangeControllerFactory discountStoreProviderCache;
    private volatile ActionCallback discountSourceCache;
    private ActionProvider<FinesSubscriptionStarter> pushStore;
    private volatile DocumentAddingNotificationScheduler notificationPipelineCache;
    private ActionProvider<FeedbackPushLauncher> finesRepositoryFactory;
    private NotificationControllerFactory notificationRepositoryFactory;
    private volatile PushHandler routerFactoryCache;
    private volatile Function1<ScopeRegistry, Unit> notificationRepositoryCache;
    private ActionProvider<DocumentAddingNotificationChecker> finesPipelineFactory;
    private volatile DocumentAddingNotifier moduleCore;
    private ActionProvider<NotificationModelController<ExpireDiscountPushModel>> overallSource;
    private volatile FeedbackNotification storage;
    private Logger repository;
    private volatile PushDependencies syncScope;
    private volatile NotificationStatusStorage notificationRouter;
    private volatile NotificationsRepository feedbackRouterCache;
    private volatile NotificationModelController<ExpireDiscountPushModel> overallPipelineCache;
    private volatile PushModule externalActivityPipeline;
    private volatile TaskRunner scopeInitializerCache;
    private volatile FeedbackPushScheduler scopeCache;
    private volatile PushModule discountStoreFactory;
    /**
     * Final and assigned in the constructor like the other helper factories, although it is
     * declared after the caches.
     */
    private final NotificationSetupModule finesFactory;

    /**
     * Only stores the inputs and creates the five helper factories. No creator runs here, so
     * nothing is built until the first getter call.
     */
    public FinesNotificationModule(String title,
                                   Context context,
                                   ForegroundObserver foregroundObserver,
                                   HttpClient httpClient,
                                   BackgroundExecutor backgroundExecutor,
                                   AlrevioNotificationManager notificationManager,
                                   WorkManager workManagerProvider,
                                   AnalyticsContainer analyticsContainer,
                                   DeviceIdManager deviceIdManager,
                                   ChannelNotifier newFineChannel,
                                   ChannelNotifier expireDiscountChannel,
                                   ChannelNotifier vehicleChannel,
                                   DocumentAddingNotifier documentAddingNotifier,
                                   FeedbackNotification feedbackNotification,
                                   ErrorReporter errorReporter,
                                   InteractHandler interactHandler,
                                   InteractHandler interactHandler2,
                                   NewFinePushHandler newFinePushHandler,
                                   ExpireDiscountPushHandler expireDiscountPushHandler,
                                   VehiclePushHandler vehiclePushHandler,
                                   NotificationHandler notificationHandler,
                                   FinesPushHandler finesPushHandler,
                                   CarsRepository notificationsStateHolder,
                                   NotificationsRepository notificationsRepository,
                                   ErrorTracker errorTracker,
                                   Logger logger,
                                   CredentialStore credentialStore,
                                   NotificationsCallback notificationsCallback,
                                   NotificationStatusStorage notificationStatusStorage,
                                   DebugFlag notificationsDataSource) {
        this.title = title;
        this.context = context;
        this.foregroundObserver = foregroundObserver;
        this.httpClient = httpClient;
        this.backgroundExecutor = backgroundExecutor;
        this.notificationManager = notificationManager;
        this.workManagerProvider = workManagerProvider;
        this.analyticsContainer = analyticsContainer;
        this.deviceIdManager = deviceIdManager;
        this.newFineChannel = newFineChannel;
        this.expireDiscountChannel = expireDiscountChannel;
        this.vehicleChannel = vehicleChannel;
        this.documentAddingNotifier = documentAddingNotifier;
        this.feedbackNotification = feedbackNotification;
        this.errorReporter = errorReporter;
        this.interactHandler = interactHandler;
        this.interactHandler2 = interactHandler2;
        this.newFinePushHandler = newFinePushHandler;
        this.expireDiscountPushHandler = expireDiscountPushHandler;
        this.vehiclePushHandler = vehiclePushHandler;
        this.notificationHandler = notificationHandler;
        this.finesPushHandler = finesPushHandler;
        this.notificationsStateHolder = notificationsStateHolder;
        this.notificationsRepository = notificationsRepository;
        this.errorTracker = errorTracker;
        this.logger = logger;
        this.credentialStore = credentialStore;
        this.notificationsCallback = notificationsCallback;
        this.notificationStatusStorage = notificationStatusStorage;
        this.notificationsDataSource = notificationsDataSource;
        this.syncScopeFactory = new SyncScopeFactory();
        this.finesFactory = new NotificationSetupModule();
        this.notificationPipelineFactory = new NotificationUiModule();
        this.bindingFactory = new BindingFactory();
        this.bindingFactory2 = new BindingFactory2();
    }

    /**
     * Copies the constructor's documentAddingNotifier into a volatile cache; with a null input,
     * every call takes the lock and returns null. The next three methods do the same for
     * feedbackNotification, notificationsRepository and notificationStatusStorage.
     */
    private DocumentAddingNotifier getNotificationRepositoryField() {
        if (moduleCore == null) {
            synchronized (this) {
                if (moduleCore == null) {
                    moduleCore = documentAddingNotifier;
                }
            }
        }
        return moduleCore;
    }

    private FeedbackNotification getDiscountStoreField() {
        if (storage == null) {
            synchronized (this) {
                if (storage == null) {
                    storage = feedbackNotification;
                }
            }
        }
        return storage;
    }

    private NotificationsRepository getAlrevioChannel() {
        if (feedbackRouterCache == null) {
            synchronized (this) {
                if (feedbackRouterCache == null) {
                    feedbackRouterCache = notificationsRepository;
                }
            }
        }
        return feedbackRouterCache;
    }

    private NotificationStatusStorage getDiscountChannel() {
        if (notificationRouter == null) {
            synchronized (this) {
                if (notificationRouter == null) {
                    notificationRouter = notificationStatusStorage;
                }
            }
        }
        return notificationRouter;
    }

    /**
     * Java evaluates arguments left to right, so the combined push handler and the logger are
     * created before AppComponentImpl. None of these calls reach createNotificationModuleCore(),
     * which itself calls this method, so the two creators do not recurse into each other.
     */
    private PushModule createPushPipeline() {
        if (externalActivityPipeline == null) {
            synchronized (this) {
                if (externalActivityPipeline == null) {
                    externalActivityPipeline = bindingFactory.providePushModule(new AppComponentImpl(context,
                            syncScopeFactory.getGmsKey(),
                            title,
                            errorReporter,
                            createPushPipelineCache(),
                            notificationStore()));
                }
            }
        }
        return externalActivityPipeline;
    }

    /**
     * The stub push module is always used beside the real one: in the sync action, in the scope
     * block and in the push-module provider inside PushDependencies.
     */
    private PushModule createPushStoreFactory() {
        if (discountStoreFactory == null) {
            synchronized (this) {
                if (discountStoreFactory == null) {
                    discountStoreFactory = bindingFactory2.providePushModuleStub(new StubPushModule());
                }
            }
        }
        return discountStoreFactory;
    }

    /**
     * A task runner on the background executor. The action callback, the subscription starter and
     * both kinds of notification-change controller share it.
     */
    private TaskRunner createDiscountStore() {
        if (scopeInitializerCache == null) {
            synchronized (this) {
                if (scopeInitializerCache == null) {
                    scopeInitializerCache = finesFactory.createTaskRunner(backgroundExecutor);
                }
            }
        }
        return scopeInitializerCache;
    }

    /**
     * createSyncAction's arguments run first, and they trigger createNotificationModuleCore(),
     * which builds both push modules. getModuleCore() then returns that same cached bundle. The
     * nested creators re-enter the monitor this thread already holds. createDiscountChannel() is
     * called twice here but yields one subscription manager, used both inside
     * PushRegistrationHandler and as the last argument.
     */
    private ActionCallback createNotificationRepository() {
        if (discountSourceCache == null) {
            synchronized (this) {
                if (discountSourceCache == null) {
                    discountSourceCache = finesFactory.createActionCallback(syncScopeFactory.createSyncAction(createNotificationModuleCore(),
                            createPushPipeline(),
                            createPushStoreFactory()),
                            getModuleCore().getRepository(),
                            new PushRegistrationHandler(createDiscountChannel(),
                                    errorTracker),
                            createDiscountStore(),
                            getPushStore(),
                            getDiscountStoreProvider(),
                            createDiscountChannel());
                }
            }
        }
        return discountSourceCache;
    }

    /**
     * This is a lambda, not a method reference. Each invocation asks finesFactory for a starter
     * again, and nothing caches that result here. Its inputs are all cached: status storage, task
     * runner, registration reader, interactor and subscription manager.
     */
    private ActionProvider<FinesSubscriptionStarter> finesSourceSupplier() {
        if (pushStore == null) {
            synchronized (this) {
                if (pushStore == null) {
                    pushStore = () -> finesFactory.createSubscriptionStarter(getDiscountChannel(),
                            createDiscountStore(),
                            getDiscountStoreProvider(),
                            getPushStore(),
                            createDiscountChannel());
                }
            }
        }
        return pushStore;
    }

    /**
     * The SubscriptionWorkScheduler is created inside the lock on the shared WorkManager, so there
     * is one per module. The DiscountAlarmScheduler passed in is the same one the expire-discount
     * push handler gets.
     */
    private FinesSubscriptionManager createDiscountChannel() {
        if (feedbackNotificationCache == null) {
            synchronized (this) {
                if (feedbackNotificationCache == null) {
                    feedbackNotificationCache = finesFactory.createSubscriptionManager(getDiscountChannel(),
                            httpClient,
                            deviceIdManager,
                            createNotificationStoreCache(),
                            new SubscriptionWorkScheduler(workManagerProvider));
                }
            }
        }
        return feedbackNotificationCache;
    }

    /**
     * Uses the scheduler that getDocumentAddingNotificationScheduler() returns, so callers of both methods see one
     * instance.
     */
    private DocumentAddingNotificationController createFinesRepository() {
        // The status storage here is the constructor's NotificationStatusStorage, the same
        // instance that getNotificationStatusStorage() returns.
        if (discountChannelCache == null) {
            synchronized (this) {
                if (discountChannelCache == null) {
                    discountChannelCache = notificationPipelineFactory.createDocumentAddingController(createFinesRouter(),
                            getAlrevioChannel(),
                            getDiscountChannel());
                }
            }
        }
        return discountChannelCache;
    }

    /**
     * Only the supplier is cached. Each invocation runs createFinesViewSource(), which asks
     * notificationPipelineFactory for a checker again.
     */
    private ActionProvider<DocumentAddingNotificationChecker> finesViewSupplier() {
        if (finesPipelineFactory == null) {
            synchronized (this) {
                if (finesPipelineFactory == null) {
                    finesPipelineFactory = this::createFinesViewSource;
                }
            }
        }
        return finesPipelineFactory;
    }

    /**
     * Builds the checker from the constructor's document-adding notifier and the notifications
     * repository.
     */
    private DocumentAddingNotificationChecker createFinesViewSource() {
        return notificationPipelineFactory.createDocumentAddingChecker(getNotificationRepositoryField(),
                getAlrevioChannel());
    }

    /**
     * The model controller on the constructor's expireDiscountChannel.
     * createExpireDiscountSource() uses it directly, and the expire-discount push handler reaches
     * it through expireDiscountSupplier().
     */
    private NotificationModelController<ExpireDiscountPushModel> createExpireDiscountChannel() {
        if (overallPipelineCache == null) {
            synchronized (this) {
                if (overallPipelineCache == null) {
                    overallPipelineCache = notificationPipelineFactory.createExpireDiscountChannel(expireDiscountChannel,
                            expireDiscountPushHandler,
                            notificationsCallback);
                }
            }
        }
        return overallPipelineCache;
    }

    /**
     * Because the push handler gets this supplier, building the push handler does not build the
     * model controller. The controller is built when the supplier is first invoked, or earlier if
     * getExpireDiscountNotificationHandler() runs first.
     */
    private ActionProvider<NotificationModelController<ExpireDiscountPushModel>> expireDiscountSupplier() {
        if (overallSource == null) {
            synchronized (this) {
                if (overallSource == null) {
                    overallSource = this::createExpireDiscountChannel;
                }
            }
        }
        return overallSource;
    }

    /**
     * Receives both the cached model controller and the raw expireDiscountChannel it wraps, plus
     * the repository, the push handler and the error tracker.
     */
    private ExpireDiscountNotificationHandler createExpireDiscountSource() {
        if (expireDiscountCache == null) {
            synchronized (this) {
                if (expireDiscountCache == null) {
                    expireDiscountCache = notificationPipelineFactory.createExpireDiscountNotificationHandler(createExpireDiscountChannel(),
                            expireDiscountChannel,
                            getAlrevioChannel(),
                            expireDiscountPushHandler,
                            errorTracker);
                }
            }
        }
        return expireDiscountCache;
    }

    private ActionProvider<FeedbackPushLauncher> feedbackLauncherSupplier() {
        if (finesRepositoryFactory == null) {
            synchronized (this) {
                if (finesRepositoryFactory == null) {
                    finesRepositoryFactory = this::createFeedbackPushLauncher;
                }
            }
        }
        return finesRepositoryFactory;
    }

    /**
     * Not cached: each invocation of the supplier asks notificationPipelineFactory for a launcher
     * again, using the constructor's feedback notification and repository.
     */
    private FeedbackPushLauncher createFeedbackPushLauncher() {
        return notificationPipelineFactory.createFeedbackPushLauncher(getDiscountStoreField(), getAlrevioChannel());
    }

    /**
     * Holds a method reference taking a widget, lifecycle, permission-request factory and toaster.
     * The caller supplies those per-screen arguments, and the rest come from this module's caches.
     */
    private LazyNotificationChangeControllerFactory lazyControllerFactory() {
        if (discountStoreProviderCache == null) {
            synchronized (this) {
                if (discountStoreProviderCache == null) {
                    discountStoreProviderCache = this::createLazyController;
                }
            }
        }
        return discountStoreProviderCache;
    }

    /**
     * Called once per screen. The subscription manager, interactor, registration reader and task
     * runner passed along are the same for every screen.
     */
    private LazyNotificationChangeController createLazyController(NotificationChangeWidget notificationChangeWidget,
                                                                  androidx.lifecycle.Lifecycle lifecycle,
                                                                  PermissionRequest.PermissionRequestFactory permissionRequestFactory,
                                                                  Toaster toaster) {
        return notificationPipelineFactory.createLazyController(notificationChangeWidget,
                lifecycle,
                createDiscountChannel(),
                getPushStore(),
                getDiscountStoreProvider(),
                createDiscountStore(),
                permissionRequestFactory,
                toaster);
    }

    private NotificationControllerFactory changeControllerFactory() {
        if (notificationRepositoryFactory == null) {
            synchronized (this) {
                if (notificationRepositoryFactory == null) {
                    notificationRepositoryFactory = this::createChangeController;
                }
            }
        }
        return notificationRepositoryFactory;
    }

    /**
     * Takes the same inputs in the same order as createLazyController(); only the
     * notificationPipelineFactory method differs.
     */
    private NotificationChangeController createChangeController(NotificationChangeWidget notificationChangeWidget,
                                                                androidx.lifecycle.Lifecycle lifecycle,
                                                                PermissionRequest.PermissionRequestFactory permissionRequestFactory,
                                                                Toaster toaster) {
        return notificationPipelineFactory.createChangeController(notificationChangeWidget,
                lifecycle,
                createDiscountChannel(),
                getPushStore(),
                getDiscountStoreProvider(),
                createDiscountStore(),
                permissionRequestFactory,
                toaster);
    }

    /**
     * Builds four handlers and combines them in this order: new fines, expiring discounts,
     * vehicles, and the wrapped generic NotificationHandler. The combined result goes into a
     * PushDispatcher with the logger and the error reporter, which createPushHandler then
     * receives. The expire-discount handler gets a supplier rather than the model controller.
     */
    private PushHandler createPushPipelineCache() {
        if (routerFactoryCache == null) {
            synchronized (this) {
                if (routerFactoryCache == null) {
                    routerFactoryCache = notificationPipelineFactory.createPushHandler(new PushDispatcher(finesFactory.combineHandlers(
                            notificationPipelineFactory.createNewFineHandler(newFineChannel,
                                    newFinePushHandler,
                                    getAlrevioChannel(),
                                    notificationsCallback,
                                    notificationsStateHolder,
                                    errorTracker),
                            notificationPipelineFactory.createExpireDiscountPushHandler(expireDiscountPushHandler,
                                    expireDiscountSupplier(),
                                    createNotificationStoreCache(),
                                    errorTracker),
                            notificationPipelineFactory.createVehicleHandler(vehicleChannel,
                                    getAlrevioChannel(),
                                    notificationsCallback,
                                    errorTracker,
                                    vehiclePushHandler),
                            notificationPipelineFactory.wrapNotificationHandler(notificationHandler)),
                            notificationStore(),
                            errorReporter));
                }
            }
        }
        return routerFactoryCache;
    }

    /**
     * Built from the same three inputs as the sync action: the cached PushDependencies, the real
     * push module and the stub.
     */
    private Function1<ScopeRegistry, Unit> createNotificationPipeline() {
        if (notificationRepositoryCache == null) {
            synchronized (this) {
                if (notificationRepositoryCache == null) {
                    notificationRepositoryCache = syncScopeFactory.createScopeBlock(createNotificationModuleCore(),
                            createPushPipeline(),
                            createPushStoreFactory());
                }
            }
        }
        return notificationRepositoryCache;
    }

    /**
     * On the first call, caches whatever syncScopeFactory.defaultIfNull returns for the
     * constructor's logger. The push dispatcher, the real push module and PushDependencies all
     * receive this value.
     */
    private Logger notificationStore() {
        return repository != null ? repository : (repository = syncScopeFactory.defaultIfNull(logger));
    }

    /**
     * Reads the interactor from PushDependencies on each call instead of caching it, so the first
     * call also builds the whole dependency bundle.
     */
    private PushSyncInteractor getPushStore() {
        return getModuleCore().getInteractor();
    }

    /**
     * Also delegates to PushDependencies on each call. getPushRegistrationReader() and every
     * per-screen controller go through here.
     */
    private PushRegistrationReader getDiscountStoreProvider() {
        return getModuleCore().getStorage();
    }

    /**
     * A DiscountAlarmScheduler on the context, created on the first call. The subscription manager
     * and the expire-discount push handler share it.
     */
    private DiscountAlarmScheduler createNotificationStoreCache() {
        return discountStoreCache != null ? discountStoreCache : (discountStoreCache = new DiscountAlarmScheduler(context));
    }

    /**
     * Built on the shared WorkManager. The document-adding controller uses this one instance.
     */
    private DocumentAddingNotificationScheduler createFinesRouter() {
        if (notificationPipelineCache == null) {
            synchronized (this) {
                if (notificationPipelineCache == null) {
                    notificationPipelineCache = new DocumentAddingNotificationScheduler(workManagerProvider);
                }
            }
        }
        return notificationPipelineCache;
    }

    /**
     * A FeedbackPushScheduler on the same WorkManager. Only getFeedbackPushScheduler() calls this
     * creator.
     */
    private FeedbackPushScheduler createDiscountRouter() {
        if (scopeCache == null) {
            synchronized (this) {
                if (scopeCache == null) {
                    scopeCache = new FeedbackPushScheduler(workManagerProvider);
                }
            }
        }
        return scopeCache;
    }

    /**
     * Wraps the debug flag and the device id manager through finesFactory. It builds a push-module
     * provider from both push modules, both InteractHandlers and the context. The real push
     * module, and with it the combined push handler, is built first if needed; those nested
     * creators lock this again, which reentrant monitors allow.
     */
    private PushDependencies createNotificationModuleCore() {
        if (syncScope == null) {
            synchronized (this) {
                if (syncScope == null) {
                    syncScope = new PushDependenciesImpl(context,
                            foregroundObserver,
                            httpClient,
                            notificationManager,
                            workManagerProvider,
                            credentialStore,
                            finesFactory.wrapDataSource(notificationsDataSource),
                            finesFactory.createPushModuleProvider(createPushPipeline(),
                                    createPushStoreFactory(),
                                    interactHandler,
                                    interactHandler2,
                                    context),
                            errorReporter,
                            notificationStore(),
                            finesFactory.createDeviceIdProvider(deviceIdManager));
                }
            }
        }
        return syncScope;
    }

    /**
     * The first call builds PushDependencies, both push modules, the push handler, the
     * subscription manager and the task runner, and then the callback itself.
     */
    @Override
    public ActionCallback getSyncAction() {
        return createNotificationRepository();
    }

    /**
     * A public accessor for the PushDependencies bundle. getPushSyncInteractor() and
     * getPushRegistrationReader() read from this same instance.
     */
    public PushDependencies getModuleCore() {
        return createNotificationModuleCore();
    }

    @Override
    public Function1<ScopeRegistry, Unit> getScopeBlock() {
        return createNotificationPipeline();
    }

    /**
     * Returns the supplier, not a launcher; a launcher is requested only when the caller invokes
     * it.
     */
    @Override
    public ActionProvider<FeedbackPushLauncher> getFeedbackPushLauncher() {
        return feedbackLauncherSupplier();
    }

    /**
     * Returns the cached lambda. Each invocation produces a starter through finesFactory.
     */
    @Override
    public ActionProvider<FinesSubscriptionStarter> getFinesSubscriptionStarter() {
        return finesSourceSupplier();
    }

    @Override
    public ActionProvider<DocumentAddingNotificationChecker> getDocumentAddingNotificationChecker() {
        return finesViewSupplier();
    }

    /**
     * Returns the scheduler that the document-adding controller is built on.
     */
    @Override
    public DocumentAddingNotificationScheduler getDocumentAddingNotificationScheduler() {
        return createFinesRouter();
    }

    @Override
    public LazyNotificationChangeControllerFactory getLazyNotificationChangeControllerFactory() {
        return lazyControllerFactory();
    }

    @Override
    public PushRegistrationReader getPushRegistrationReader() {
        return getDiscountStoreProvider();
    }

    @Override
    public FeedbackPushScheduler getFeedbackPushScheduler() {
        return createDiscountRouter();
    }

    @Override
    public NotificationStatusStorage getNotificationStatusStorage() {
        return getDiscountChannel();
    }

    /**
     * Returns the factory; controllers are built per call with the caller's widget, lifecycle,
     * permission-request factory and toaster.
     */
    @Override
    public NotificationControllerFactory getNotificationControllerFactory() {
        return changeControllerFactory();
    }

    @Override
    public ExpireDiscountNotificationHandler getExpireDiscountNotificationHandler() {
        return createExpireDiscountSource();
    }

    /**
     * The first call builds all four sub-handlers and the dispatcher, but not the expire-discount
     * model controller.
     */
    @Override
    public PushHandler getPushHandler() {
        return createPushPipelineCache();
    }

    @Override
    public DocumentAddingNotificationController getDocumentAddingNotificationController() {
        return createFinesRepository();
    }

    @Override
    public FinesSubscriptionManager getFinesSubscriptionManager() {
        return createDiscountChannel();
    }

    @Override
    public PushSyncInteractor getPushSyncInteractor() {
        return getPushStore();
    }
}
