/*
 * Lazily builds and caches the two notification object graphs that this FeatureSourceProvider
 * hands out. getDocumentSource builds a NotificationComponent, and getFeatureSource builds a
 * FinesNotificationModule. Both graphs take the same cached repository, push handler and callback
 * from the private create helpers. The helpers draw those parts from one PushModule and one
 * GcmModule. Building the feature source calls getDocumentSource several times, so the document
 * source is always built first and then reused. Both builds lock on this instance. The plain cache
 * fields are filled only inside those locked sections.
 */
package app;

import android.content.Context;
import android.content.res.Resources;

import app.analytics.AnalyticsContainer;
import app.callbacks.CookieSaver;
import app.device.RingRepository;
import app.documents2.FinesIntents;
import app.http.HttpClient;
import app.notifications.PushCredentialsProvider;
import app.profile.nav.ProfileNavigator;
import app.push.tracking.ExpireDiscountPushTracker;
import app.push.tracking.NewFinePushTracker;
import app.push.tracking.ScreenEventTracker;
import app.push.tracking.SilentPushTracker;
import app.push.tracking.VehiclePushTracker;
import app.report.ReportSink;
import app.validation.mask.NumberValidatorChain;
import androidx.work.WorkManager;

import services.InteractHandler;

import deviceid.DeviceIdManager;

import foreground.ErrorReporter;
import foreground.ForegroundObserver;

import app.background.BackgroundExecutor;

import pushhandler.FinesPushHandler;

import notifications.push.NotificationsCallback;
import notifications.push.NotificationsRepository;

import notification.setup.AlrevioNotificationComponent;
import notification.setup.FinesNotificationModule;
import notification.setup.NotificationComponent;
import notification.setup.NotificationModule;

import search.DocumentRepository;

import app.debug.DebugSettingsRepository;

import app.detail.DetailIntents;

/**
 * Implements FeatureSourceProvider by returning one lazily built instance of each notification
 * graph per AppComponent.
 */
public class AppComponent implements FeatureSourceProvider {

	private final Context context;
	private final DebugSettingsRepository debugSettings;
	private final ForegroundObserver foregroundObserver;
	private final HttpClient httpClient;
	private final BackgroundExecutor backgroundExecutor;

	private final com.google.gson.Gson gson;
	private final WorkManager workProvider;
	private final ReportSink reportSink;
	private final DeviceIdManager deviceIdManager;
	private final RingRepository ringRepository;
	private final CookieSaver cookieSaver;
	private final AnalyticsContainer analyticsContainer;

	private final DocumentRepository documentRepository;
	private final NumberValidatorChain numberValidatorChain;
	private final ErrorReporter errorReporter;
	private final InteractHandler interactHandler;
	private final InteractHandler secondInteractHandler;

	private final PushModule pushModule;
	private final GcmModule gcmModule;

	/**
	 * Volatile because these two are read without the lock in the first null check. A thread that
	 * sees a non-null reference also sees the object fully built.
	 */
	private volatile NotificationComponent cachedServices;
	private volatile NotificationModule cachedFinesApi;

	/**
	 * Not volatile and not locked in their own creators. They are filled only from within the
	 * synchronized blocks of createServices and createFinesApi, which hold the lock on this. A
	 * call to their creators from anywhere else would run without that lock.
	 */
	private FinesPushHandler cachedSubscriptionApi;
	private NotificationsCallback cachedNetworkClient;
	private NotificationsRepository cachedHttpClient;
	private Resources cachedResources;

	public AppComponent(
			Context context,
			DebugSettingsRepository debugSettings,
			ForegroundObserver foregroundObserver,
			HttpClient httpClient,
			BackgroundExecutor backgroundExecutor,
			com.google.gson.Gson gson,
			WorkManager workProvider,
			ReportSink reportSink,
			DeviceIdManager deviceIdManager,
			RingRepository ringRepository,
			CookieSaver cookieSaver,
			AnalyticsContainer analyticsContainer,
			DocumentRepository documentRepository,
			NumberValidatorChain numberValidatorChain,
			ErrorReporter errorReporter,
			InteractHandler interactHandler,
			InteractHandler secondInteractHandler) {
		this.context = context;
		this.debugSettings = debugSettings;
		this.foregroundObserver = foregroundObserver;
		this.httpClient = httpClient;
		this.backgroundExecutor = backgroundExecutor;
		this.gson = gson;
		this.workProvider = workProvider;
		this.reportSink = reportSink;
		this.deviceIdManager = deviceIdManager;
		this.ringRepository = ringRepository;
		this.cookieSaver = cookieSaver;
		this.analyticsContainer = analyticsContainer;
		this.documentRepository = documentRepository;
		this.numberValidatorChain = numberValidatorChain;
		this.errorReporter = errorReporter;
		this.interactHandler = interactHandler;
		this.secondInteractHandler = secondInteractHandler;

		// Each component gets its own pair of modules. Every provider, binder and tracker wrapper
		// below comes from these two.
		pushModule = new PushModule();
		gcmModule = new GcmModule();
	}

	/**
	 * One instance is shared by AlrevioNotificationComponent and FinesNotificationModule, so both
	 * route through the same callback.
	 */
	private NotificationsCallback createNetworkClient() {
		if (cachedNetworkClient != null) {
			return cachedNetworkClient;
		}

		cachedNetworkClient = pushModule.provideDocumentRouter(
				context, new FinesIntents(), new DetailIntents(), new ProfileNavigator()
		);
		return cachedNetworkClient;
	}

	/**
	 * Wraps the injected DocumentRepository once. The same NotificationsRepository then goes into
	 * both graphs.
	 */
	private NotificationsRepository createHttpClient() {
		if (cachedHttpClient != null) {
			return cachedHttpClient;
		}

		cachedHttpClient = gcmModule.provideDocumentRepository(documentRepository);
		return cachedHttpClient;
	}

	/**
	 * Wraps a ScreenEventTracker once. The same FinesPushHandler instance is passed to both the
	 * document source and the feature source.
	 */
	private FinesPushHandler createSubscriptionApi() {
		if (cachedSubscriptionApi != null) {
			return cachedSubscriptionApi;
		}
		cachedSubscriptionApi = gcmModule.bindDocumentStore(new ScreenEventTracker(analyticsContainer));
		return cachedSubscriptionApi;
	}

	/**
	 * Built once and shared by the three push trackers created in createFinesApi that take
	 * Resources.
	 */
	private Resources createResources() {
		if (cachedResources != null) { return cachedResources; }
		cachedResources = gcmModule.provideResources(context);
		return cachedResources;
	}

	/**
	 * Double-checked locking. The outer check skips the lock once the component exists. The inner
	 * check stops two threads that both saw null from building two components. The helper caches
	 * it fills run under the same lock.
	 */
	private NotificationComponent createServices() {
		if (cachedServices == null) {
			synchronized (this) {
				if (cachedServices == null) {
					cachedServices = new AlrevioNotificationComponent(
							context,
							analyticsContainer,
							errorReporter,
							cookieSaver,
							pushModule.provideViewFactory(),
							createHttpClient(),
							createSubscriptionApi(),
							createNetworkClient(),
							workProvider);
				}
			}
		}
		return cachedServices;
	}

	private NotificationModule createFinesApi() {
		if (cachedFinesApi == null) {
			synchronized (this) {
				if (cachedFinesApi == null) {
					// getDocumentSource is called six times in this argument list. The first call
					// may build the NotificationComponent by entering the monitor on this again,
					// which Java's reentrant locks allow because this thread already holds it. The
					// later calls return the cached instance, so every channel and notifier comes
					// from the same component.
					cachedFinesApi = new FinesNotificationModule(
							gcmModule.provideSenderId(context),
							context,
							foregroundObserver,
							httpClient,
							backgroundExecutor,
							getDocumentSource().getNotificationManager(),
							workProvider,
							analyticsContainer,
							deviceIdManager,
							getDocumentSource().getNewFineChannel(),
							getDocumentSource().getExpireDiscountChannel(),
                            getDocumentSource().getInvalidDocumentsChannel(),
                            getDocumentSource().getDocumentAddingNotifier(),
                            getDocumentSource().getFeedbackNotification(),
							errorReporter,
							interactHandler,
							secondInteractHandler,
							gcmModule.bindNetworkSource(new NewFinePushTracker(analyticsContainer, createResources(), gson)),
							gcmModule.bindDocumentSource(new ExpireDiscountPushTracker(analyticsContainer, createResources(), gson)),
							gcmModule.bindLocalStorage(new VehiclePushTracker(analyticsContainer, createResources(), gson)),
							gcmModule.bindSettings(new SilentPushTracker(analyticsContainer, createResources())),
							createSubscriptionApi(),
							pushModule.provideTextFormatter(numberValidatorChain),
							createHttpClient(),
							gcmModule.provideErrorHandler(reportSink),
							pushModule.provideLogger(debugSettings),
							pushModule.bindClient(new PushCredentialsProvider(ringRepository, deviceIdManager)),
							createNetworkClient(),
							pushModule.provideStorage(context),
							pushModule.provideDebugSettings(debugSettings)
					);
				}
			}
		}
		return cachedFinesApi;
	}

	/**
	 * Returns the one cached NotificationComponent, building it on first call.
	 */
	@Override public NotificationComponent getDocumentSource() {
		return createServices();
	}

	/**
	 * Returns the one cached NotificationModule. Its first call also forces the
	 * NotificationComponent to be built.
	 */
	@Override public NotificationModule getFeatureSource() {
		return createFinesApi();
	}
}
