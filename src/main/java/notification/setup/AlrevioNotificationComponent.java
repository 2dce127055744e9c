/*
 * Builds and caches the notification objects for the Alrevio screens and services: one
 * notification manager, four notification channels, a feedback notification, a document-adding
 * notifier, an action callback, a view factory and a scope-setup function. Except for the cookie
 * saver, which is returned as passed in, each getter calls a private creator. That creator uses
 * double-checked locking on this, so the first call builds the object and later calls return the
 * same instance. Channels, notifiers and view sources come from a NotificationChannelRegistry that
 * the constructor wraps around the manager. The router, intent mapper and scope function come from
 * an AlrevioNotificationModule. Per-activity and per-service components are built anew on each
 * factory call, and they share the cached router, intent mapper and error reporter.
 */
package notification.setup;

import android.content.Context;
import android.view.View;

import app.callbacks.CookieSaver;
import provider.ActionProvider;
import com.norlavia.android.alrevio.AlrevioActivity;
import com.norlavia.android.alrevio.AlrevioService;
import inject.android.ScopeRegistry;
import app.action.ActionCallback;
import navigation.scope.ControllerScopeFactory;
import navigation.scope.ViewScopeFactory;
import app.analytics.AnalyticsContainer;
import pushhandler.FinesPushHandler;
import notification.document.DocumentAddingNotificationController;
import notification.document.DocumentAddingNotificationScheduler;
import notification.document.DocumentAddingNotifier;
import app.notification.FeedbackNotification;
import app.notification.FeedbackPushScheduler;
import foreground.ErrorReporter;
import app.fines.notification.NotificationStatusStorage;
import notifications.push.NotificationsCallback;
import notifications.push.NotificationsRepository;
import notifications.push.ViewHolderFactory;
import app.notification3.AlrevioNotificationManager;
import app.notification3.AlrevioNotificationModule;
import app.notification3.ChannelNotifier;
import androidx.work.WorkManager;
import app.notification.action.ActionDataIntentMapper;
import app.notification.action.ActionIntentFactory;
import app.notification.action.NotificationActionHandler;
import notification.NotificationActionListener;
import notification.ScreenComponent;
import app.notify.NotificationsSource;
import app.alrevio.AlrevioActionRoute;
import app.alrevio.AlrevioComponent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Nothing here is ever cleared or reset, so each cached object lives as long as this component
 * does.
 */
public class AlrevioNotificationComponent implements NotificationComponent {

    /**
     * Constructor inputs. eventLogger and crashReporter are copied into volatile caches the first
     * time a creator asks for them. The rest go straight into the objects built below.
     */
    private final Context context;
    private final AnalyticsContainer notificationSettings;
    private final ErrorReporter eventLogger;
    private final CookieSaver router;
    private final ViewHolderFactory crashReporter;
    private final NotificationsRepository notificationPresenter;
    private final FinesPushHandler finesRepository;
    private final NotificationsCallback discountStore;
    private final WorkManager resourceProvider;

    /**
     * Built once in the constructor. Every channel, the feedback notification, the document-adding
     * notifier, the action callback and each bound view source are obtained from it.
     */
    private final NotificationChannelRegistry alrevioController;
    /**
     * Supplies the action router, the intent mapper and the scope-setup function.
     */
    private final AlrevioNotificationModule alrevioChannelFactory;

    /**
     * Lazily filled caches. Each one is written once inside a synchronized block and read without
     * locking; volatile makes a finished write visible to threads that take the unlocked fast
     * path.
     */
    private volatile AlrevioNotificationManager alrevioNotificationManager;
    private volatile ErrorReporter alrevioSource;
    private volatile ViewHolderFactory alrevioEventSink;
    private volatile ChannelNotifier alrevioChannel;
    private volatile FeedbackNotification alrevioNotificationStore;
    private volatile ChannelNotifier alrevioPushChannel;
    private volatile ChannelNotifier alrevioFinesChannel;
    private volatile ChannelNotifier alrevioPushSource;
    private ViewFactory discountStoreSupplier;
    private volatile NotificationActionHandler alrevioRouter;
    private volatile ActionDataIntentMapper alrevioNotifier;
    private volatile Function1<ScopeRegistry, Unit> alrevioPipeline;
    private volatile ActionCallback alrevioViewFactory;
    private volatile DocumentAddingNotifier alrevioCache;

    /**
     * Suppliers that wrap creators as method references or lambdas. Handing these out instead of
     * built objects means nothing behind them is created until the supplier is invoked.
     */
    private ActionProvider<ChannelNotifier> alrevioChannelProvider;
    private ViewScopeFactory<AlrevioActionRoute> finesSourceProvider;
    private ActionProvider<FeedbackNotification> alrevioScheduler;
    private ActionProvider<ChannelNotifier> discountStoreProvider;
    private ControllerScopeFactory<NotificationActionListener> alrevioSourceProvider;
    private ActionProvider<ChannelNotifier> discountChannelProvider;
    private ActionProvider<ChannelNotifier> alrevioPushChannelProvider;
    private ActionProvider<DocumentAddingNotifier> alrevioBindings;

    /**
     * Only the manager and the registry are built during construction; every other object waits
     * for the first getter or supplier call.
     */
    public AlrevioNotificationComponent(Context context,
                                      AnalyticsContainer notificationSettings,
                                      ErrorReporter eventLogger,
                                      CookieSaver router,
                                      ViewHolderFactory crashReporter,
                                      NotificationsRepository notificationPresenter,
                                      FinesPushHandler finesRepository,
                                      NotificationsCallback discountStore,
                                      WorkManager resourceProvider) {
        this.context = context;
        this.notificationSettings = notificationSettings;
        this.eventLogger = eventLogger;
        this.router = router;
        this.crashReporter = crashReporter;
        this.notificationPresenter = notificationPresenter;
        this.finesRepository = finesRepository;
        this.discountStore = discountStore;
        this.resourceProvider = resourceProvider;
        // Must be assigned before the next line: every creator below may use it.
        alrevioChannelFactory = new AlrevioNotificationModule();
        // Calling alrevioNotificationManager() here creates the manager eagerly, so after
        // construction its null check always falls through to the cached instance.
        alrevioController = new NotificationChannelRegistry(alrevioNotificationManager());
    }

    /**
     * The one notification manager: the channels, the action dispatcher and every per-screen
     * component find the listeners through it.
     */
    private AlrevioNotificationManager alrevioNotificationManager() {
        // The unlocked read skips the monitor once the field is set. The second read inside the
        // lock stops two threads that both saw null from creating two managers.
        if (alrevioNotificationManager == null) {
            synchronized (this) {
                if (alrevioNotificationManager == null) {
                    alrevioNotificationManager = new AlrevioNotificationManager(context);
                }
            }
        }
        return alrevioNotificationManager;
    }

    /**
     * Caches the eventLogger passed to the constructor. If that argument was null, every call
     * takes the lock again and still returns null.
     */
    private ErrorReporter notificationScheduler() {
        if (alrevioSource == null) {
            synchronized (this) {
                if (alrevioSource == null) {
                    alrevioSource = eventLogger;
                }
            }
        }
        return alrevioSource;
    }

    /**
     * Same pattern as notificationScheduler(), applied to crashReporter. Only
     * createNotificationsSource() uses it.
     */
    private ViewHolderFactory eventSink() {
        if (alrevioEventSink == null) {
            synchronized (this) {
                if (alrevioEventSink == null) {
                    alrevioEventSink = crashReporter;
                }
            }
        }
        return alrevioEventSink;
    }

    /**
     * Shared document channel: the feedback notification, the document-adding notifier and the
     * supplier handed to the action callback all resolve to this one instance.
     */
    private ChannelNotifier createAlrevioChannel() {
        if (alrevioChannel == null) {
            synchronized (this) {
                if (alrevioChannel == null) {
                    alrevioChannel = alrevioController.addDocumentChannel();
                }
            }
        }
        return alrevioChannel;
    }

    /**
     * The supplier is created once. Each time it is invoked, it calls createAlrevioChannel(),
     * which builds the channel on first use and returns the cached one afterwards.
     */
    private ActionProvider<ChannelNotifier> alrevioChannelSupplier() {
        if (alrevioChannelProvider == null) {
            synchronized (this) {
                if (alrevioChannelProvider == null) {
                    alrevioChannelProvider = this::createAlrevioChannel;
                }
            }
        }
        return alrevioChannelProvider;
    }

    /**
     * createAlrevioChannel() locks this again while this block already holds the monitor. Java
     * monitors are reentrant, so the nested synchronized block does not block the same thread.
     */
    private FeedbackNotification createDiscountStore() {
        if (alrevioNotificationStore == null) {
            synchronized (this) {
                if (alrevioNotificationStore == null) {
                    alrevioNotificationStore = alrevioController.addDocumentFeedbackController(createAlrevioChannel(),
                            discountStore,
                            finesRepository);
                }
            }
        }
        return alrevioNotificationStore;
    }

    private ActionProvider<FeedbackNotification> discountStoreSupplier() {
        if (alrevioScheduler == null) {
            synchronized (this) {
                if (alrevioScheduler == null) {
                    alrevioScheduler = this::createDiscountStore;
                }
            }
        }
        return alrevioScheduler;
    }

    /**
     * The controller, its scheduler, the status storage and the feedback push scheduler are
     * constructed inside the guarded block, so each exists once per component. Both schedulers run
     * on the WorkManager passed to the constructor.
     */
    private DocumentAddingNotifier createFinesRepository() {
        if (alrevioCache == null) {
            synchronized (this) {
                if (alrevioCache == null) {
                    alrevioCache = alrevioController.createDocumentAddingNotification(createAlrevioChannel(),
                            discountStore,
                            new DocumentAddingNotificationController(new DocumentAddingNotificationScheduler(resourceProvider),
                                    notificationPresenter,
                                    new NotificationStatusStorage(context)),
                            finesRepository,
                            new FeedbackPushScheduler(resourceProvider));
                }
            }
        }
        return alrevioCache;
    }

    /**
     * Lets the action callback create the document-adding notifier, and with it the shared
     * document channel, only when it first needs it.
     */
    private ActionProvider<DocumentAddingNotifier> finesRepositorySupplier() {
        if (alrevioBindings == null) {
            synchronized (this) {
                if (alrevioBindings == null) {
                    alrevioBindings = this::createFinesRepository;
                }
            }
        }
        return alrevioBindings;
    }

    private ChannelNotifier createDiscountChannel() {
        if (alrevioPushSource == null) {
            synchronized (this) {
                if (alrevioPushSource == null) {
                    alrevioPushSource = alrevioController.expireDiscountFinesChannel();
                }
            }
        }
        return alrevioPushSource;
    }

    private ActionProvider<ChannelNotifier> discountChannelSupplier() {
        if (discountStoreProvider == null) {
            synchronized (this) {
                if (discountStoreProvider == null) {
                    discountStoreProvider = this::createDiscountChannel;
                }
            }
        }
        return discountStoreProvider;
    }

    /**
     * Passes six suppliers rather than built channels and notifiers, so this call creates none of
     * them; each is built the first time its supplier is invoked. The argument order is:
     * new-fines, expire-discount, invalid-documents and document channels, then the
     * document-adding notifier and the feedback notification.
     */
    private ActionCallback createNotificationRepository() {
        if (alrevioViewFactory == null) {
            synchronized (this) {
                if (alrevioViewFactory == null) {
                    alrevioViewFactory = alrevioController.createInitializer(
                            alrevioPushChannelSupplier(),
                            discountChannelSupplier(),
                            finesChannelSupplier(),
                            alrevioChannelSupplier(),
                            finesRepositorySupplier(),
                            discountStoreSupplier());
                }
            }
        }
        return alrevioViewFactory;
    }

    /**
     * Also exposed directly through getInvalidDocumentsChannel(). The getter and the supplier
     * therefore hand out the same channel.
     */
    private ChannelNotifier createFinesChannel() {
        if (alrevioFinesChannel == null) {
            synchronized (this) {
                if (alrevioFinesChannel == null) {
                    alrevioFinesChannel = alrevioController.invalidDocumentsChannel();
                }
            }
        }
        return alrevioFinesChannel;
    }

    private ActionProvider<ChannelNotifier> finesChannelSupplier() {
        if (alrevioPushChannelProvider == null) {
            synchronized (this) {
                if (alrevioPushChannelProvider == null) {
                    alrevioPushChannelProvider = this::createFinesChannel;
                }
            }
        }
        return alrevioPushChannelProvider;
    }

    private ChannelNotifier createAlrevioPushChannel() {
        if (alrevioPushChannel == null) {
            synchronized (this) {
                if (alrevioPushChannel == null) {
                    alrevioPushChannel = alrevioController.newFinesChannel();
                }
            }
        }
        return alrevioPushChannel;
    }

    /**
     * The cache field names do not follow their contents. discountChannelProvider holds the
     * new-fines channel supplier, discountStoreProvider holds the expire-discount one, and
     * alrevioPushChannelProvider holds the invalid-documents one.
     */
    private ActionProvider<ChannelNotifier> alrevioPushChannelSupplier() {
        if (discountChannelProvider == null) {
            synchronized (this) {
                if (discountChannelProvider == null) {
                    discountChannelProvider = this::createAlrevioPushChannel;
                }
            }
        }
        return discountChannelProvider;
    }

    /**
     * The ViewFactory is a method reference to createNotificationsSource, so every view passed to
     * it gets its own bindView call. Only the factory is cached here, not the sources it yields.
     */
    private ViewFactory createNotificationViewFactory() {
        if (discountStoreSupplier == null) {
            synchronized (this) {
                if (discountStoreSupplier == null) {
                    discountStoreSupplier = this::createNotificationsSource;
                }
            }
        }
        return discountStoreSupplier;
    }

    /**
     * Nothing is stored, so calling this twice for one view calls bindView twice. The crash
     * reporter passed along is the cached one.
     */
    private NotificationsSource createNotificationsSource(View view) {
        return alrevioController.bindView(view, eventSink());
    }

    /**
     * Pairs the shared manager with the error reporter. Every ScreenComponent and AlrevioComponent
     * receives this one router.
     */
    private NotificationActionHandler createAlrevioRouter() {
        if (alrevioRouter == null) {
            synchronized (this) {
                if (alrevioRouter == null) {
                    alrevioRouter = alrevioChannelFactory.provideRouter(alrevioNotificationManager(),
                            notificationScheduler());
                }
            }
        }
        return alrevioRouter;
    }

    /**
     * The ActionIntentFactory is created inside the lock, so one mapper and one intent factory
     * exist per component.
     */
    private ActionDataIntentMapper createAlrevioStore() {
        if (alrevioNotifier == null) {
            synchronized (this) {
                if (alrevioNotifier == null) {
                    alrevioNotifier = alrevioChannelFactory.bindRoute(new ActionIntentFactory(context));
                }
            }
        }
        return alrevioNotifier;
    }

    /**
     * Both arguments are factories, so no ScreenComponent or AlrevioComponent exists until one is
     * invoked with an activity or a service.
     */
    private Function1<ScopeRegistry, Unit> createPushPipeline() {
        if (alrevioPipeline == null) {
            synchronized (this) {
                if (alrevioPipeline == null) {
                    alrevioPipeline = alrevioChannelFactory.provideScopeInitializer(norlaviaSourceFactory(),
                            createPushSourceFactory());
                }
            }
        }
        return alrevioPipeline;
    }

    private ControllerScopeFactory<NotificationActionListener> createPushSourceFactory() {
        if (alrevioSourceProvider == null) {
            synchronized (this) {
                if (alrevioSourceProvider == null) {
                    alrevioSourceProvider = (activity) -> createNorlaviaPushSource(activity);
                }
            }
        }
        return alrevioSourceProvider;
    }

    /**
     * Builds a new ScreenComponent for each activity. It shares the cached router, intent mapper
     * and error reporter with every other screen.
     */
    private NotificationActionListener createNorlaviaPushSource(AlrevioActivity activity) {
        return new ScreenComponent(activity,
                createAlrevioRouter(),
                createAlrevioStore(),
                notificationScheduler());
    }

    private ViewScopeFactory<AlrevioActionRoute> norlaviaSourceFactory() {
        if (finesSourceProvider == null) {
            synchronized (this) {
                if (finesSourceProvider == null) {
                    finesSourceProvider = this::createNorlaviaSource;
                }
            }
        }
        return finesSourceProvider;
    }

    /**
     * Uses the same dependencies as createNorlaviaPushSource(), but in this constructor the intent
     * mapper comes before the router.
     */
    private AlrevioActionRoute createNorlaviaSource(AlrevioService service) {
        return new AlrevioComponent(service,
                createAlrevioStore(),
                createAlrevioRouter(),
                notificationScheduler());
    }

    @Override
    public ActionCallback getActionCallback() {
        // The first call builds the callback and its six suppliers. Later calls return the cached
        // callback.
        return createNotificationRepository();
    }

    @Override
    public Function1<ScopeRegistry, Unit> getScopeBlock() {
        return createPushPipeline();
    }

    @Override
    public ChannelNotifier getInvalidDocumentsChannel() {
        return createFinesChannel();
    }

    /**
     * The only getter that returns a constructor input directly, with no cache field in between.
     */
    @Override
    public CookieSaver getCookieSaver() {
        return router;
    }

    @Override
    public FeedbackNotification getFeedbackNotification() {
        return createDiscountStore();
    }

    @Override
    public ChannelNotifier getExpireDiscountChannel() {
        return createDiscountChannel();
    }

    @Override
    public ChannelNotifier getNewFineChannel() {
        return createAlrevioPushChannel();
    }

    @Override
    public ViewFactory getViewFactory() {
        return createNotificationViewFactory();
    }

    /**
     * Returns the manager that was created during construction.
     */
    @Override
    public AlrevioNotificationManager getNotificationManager() {
        return alrevioNotificationManager();
    }

    @Override
    public DocumentAddingNotifier getDocumentAddingNotifier() {
        return createFinesRepository();
    }
}
