/*
 * Builds the notification screen's collaborators lazily, caching each in a field on first use and
 * reusing it afterwards. getRouter builds the action callback from a window config and a provider
 * of the intent handler. The provider builds that handler only when its lambda runs. Both the
 * window config and the handler's router come from the same cached navigator. getView returns a
 * cached empty view. The caching uses plain null checks with no locking.
 */
package notification;

import android.view.View;

import app.notification.action.ActionDataIntentMapper;
import app.notification.action.NotificationActionHandler;
import provider.ActionProvider;
import com.norlavia.android.alrevio.AlrevioActivity;
import com.norlavia.android.alrevio.AlrevioComponent;
import di.ActivityModule;
import di.ComponentModule;
import app.action.ActionCallback;
import foreground.ErrorReporter;

public class ScreenComponent implements NotificationActionListener {
    private final AlrevioActivity alrevioContext;
    private final NotificationActionHandler viewFactory;
    private final ActionDataIntentMapper sessionFactory;
    private final ErrorReporter dependencyContainer;
    private final ComponentModule eventBus;
    private final ActivityModule factoryRegistry;
    private final NotificationActions viewBuilder;
    private ActionCallback presenter;
    private NotificationIntentHandler dependencies;
    private ActionProvider<NotificationIntentHandler> presenterProvider;
    private AlrevioComponent navigator;
    private View view;

    public ScreenComponent(
        AlrevioActivity alrevioContext,
        NotificationActionHandler viewFactory,
        ActionDataIntentMapper sessionFactory,
        ErrorReporter dependencyContainer
    ) {
        this.alrevioContext = alrevioContext;
        this.viewFactory = viewFactory;
        this.sessionFactory = sessionFactory;
        this.dependencyContainer = dependencyContainer;
        // These module objects are created per component; only the four constructor arguments come
        // from outside.
        this.eventBus = new ComponentModule();
        this.factoryRegistry = new ActivityModule();
        this.viewBuilder = new NotificationActions();
    }

    /**
     * Shared by the presenter's window config and the handler's router, so both use one
     * AlrevioComponent.
     */
    private AlrevioComponent getNavigator() {
        return navigator != null ?
            navigator :
            (navigator = factoryRegistry.provideAlrevioComponent(alrevioContext));
    }

    private ActionCallback resolvePresenter() {
        // A provider is passed instead of a built handler, so the handler's construction waits
        // until that provider is invoked.
        return presenter != null ?
            presenter :
            (presenter = viewBuilder.createAction(
                eventBus.provideWindowConfig(getNavigator()),
                getDependencyProvider()
            ));
    }

    private NotificationIntentHandler createPresenterDependencies() {
        // After the first build the same handler is returned, so repeated provider calls share one
        // instance.
        if (dependencies != null) {
            return dependencies;
        } else {
            return dependencies = new NotificationIntentHandler(
                eventBus.provideActivityRouter(getNavigator()),
                viewFactory,
                viewBuilder.resolveAction(factoryRegistry.provideIntentHolder(alrevioContext), sessionFactory),
                dependencyContainer
            );
        }
    }

    private ActionProvider<NotificationIntentHandler> getDependencyProvider() {
        return presenterProvider != null ?
            presenterProvider :
            (presenterProvider = () -> createPresenterDependencies());
    }

    @Override
    public ActionCallback getRouter() {
        return resolvePresenter();
    }

    @Override
    public View getView() {
        return resolveView();
    }

    private View resolveView() {
        // The empty view is cached, so getView returns the same View on every call.
        return view != null ? view : (view = viewBuilder.emptyView());
    }
}
