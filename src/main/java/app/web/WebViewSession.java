/*
 * Sets up a WebView and wraps the objects that drive it. The Builder collects options, then build
 * applies settings, installs chrome and view clients from a listener registry, attaches a
 * lifecycle observer, creates the interactor with URI filters and SSL handlers, and routes deep
 * links by matching cookie names to callbacks. Options have to be set before build, since build
 * reads the builder fields once; the only later read is the deep-link error callback, which looks
 * up errorLogger when an error happens.
 */
package app.web;

import app.callbacks.CookieSaver;
import app.callbacks.PairCallback;
import app.callbacks.ResponseCookie;
import app.logging.DebugLogger;
import push.sync.Logger;
import app.logging.NullLogger;
import app.mail.MailtoLauncher;
import app.mail.MailtoUriHandler;
import app.mail.UriLauncher;
import app.net.ssl.SslErrorHandler2;
import app.net.ssl.SslErrorLogger;
import state.LifecycleHolder;
import app.web.events.ListenerRegistryFactory;
import app.web.events.SslErrorListener;
import app.web.events.WebEventClient;
import app.web.events.WebListenerRegistry;
import app.webview.config.DefaultSettingsConfigurer;
import app.webview.config.MixedContentConfigurer;
import app.webview.config.SettingsCustomizer;
import app.webview.config.WebViewCustomizer;

import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.norlavia.android.alrevio.web.WebViewInteractor;
import com.norlavia.android.alrevio.web.WebViewLifecycleObserver;
import com.norlavia.android.alrevio.web.client.AlrevioWebChromeClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

import links.ExternalLinks;
import links.HttpLinkHandler;
import links.UriOpener;

public class WebViewSession {

    private final Logger logger;
    private final SslErrorListener client;
    private final WebViewController interactor;
    /**
     * Returns the interactor created by build.
     */
    public WebViewController getInteractor() {
        return interactor;
    }

    private WebViewSession(
            @NonNull Logger logger,
            @NonNull SslErrorListener client,
            @NonNull WebViewController interactor
    ) {
        this.logger = logger;
        this.client = client;
        this.interactor = interactor;
    }

    public static class Builder {
        /**
         * Callbacks keyed by cookie name; when the map is empty, build registers no deep-link
         * listeners.
         */
        private final HashMap<String, List<PairCallback>> deepLinkHandlers = new HashMap<>();
        /**
         * SSL error handlers handed to the interactor in insertion order.
         */
        private final List<SslErrorHandler2> plugins = new LinkedList<>();

        private final WebView webView;
        private final Lifecycle lifecycle;
        private final CookieSaver linkResolver;
        private final LifecycleHolder analytics;
        private @Nullable Logger errorLogger;
        private @Nullable UriLauncher pageTracker;
        private @Nullable UriOpener deepLinkHandler;
        private @Nullable List<SettingsCustomizer> settingsCustomizers;
        private @Nullable List<WebViewCustomizer> webViewCustomizers;
        private boolean remoteDebugging = false;
        private @Nullable ListenerRegistryFactory chromeClientFactory;
        private boolean deepLinksEnabled = true;

        public Builder(
                @NonNull WebView webView,
                @NonNull Lifecycle lifecycle,
                @NonNull CookieSaver linkResolver,
                @NonNull LifecycleHolder analytics
        ) {
            this.webView = webView;
            this.lifecycle = lifecycle;
            this.linkResolver = linkResolver;
            this.analytics = analytics;

            // Defaults used unless replaced: a mailto launcher and an external deep-link opener
            // built on the view's context.
            pageTracker = new MailtoLauncher(webView.getContext());
            this.deepLinkHandler = ExternalLinks.createOpener(webView.getContext(), e1 -> {
                // errorLogger is read when an error occurs, so the logger from setLogging or the
                // NullLogger set in build is the one used; errors before either go unlogged.
                if (null != errorLogger) {
                    errorLogger.log("Error while open deep link: " + e1.getMessage());
                }
                // The opener's error callback is a Kotlin function type, so it has to return Unit.
                return Unit.INSTANCE;
            });
        }

        public Builder addSettingsCustomizer(@NonNull SettingsCustomizer customizer) {
            // Created lazily; once any customizer is added, build skips the default settings
            // entirely and runs only the customizers, in insertion order.
            if (null == settingsCustomizers) {
                settingsCustomizers = new ArrayList<>();
            }
            settingsCustomizers.add(customizer);

            return this;
        }

        public WebViewSession build() {
            // Resolved first so every component built below receives a non-null logger.
            if (null == errorLogger)
                errorLogger = new NullLogger();

            if (null != settingsCustomizers) {
                for (SettingsCustomizer settingsCustomizer : settingsCustomizers)
                    settingsCustomizer.configure(webView.getSettings());
            } else {
                // No customizers given: apply the default settings
                WebSettings settings = webView.getSettings();
                new DefaultSettingsConfigurer().configure(settings);
                new MixedContentConfigurer()
                    .configure(settings);
            }

            if (null != webViewCustomizers) {
                // View customizers run after settings are applied, so they see the configured
                // settings.
                for (WebViewCustomizer customizer : webViewCustomizers)
                    customizer.customize(webView);
            }

            WebListenerRegistry webListenerRegistry;
            if (null == chromeClientFactory) {
                webListenerRegistry = new WebListenerRegistry(
                        new AlrevioWebChromeClient(errorLogger, null),
                        new WebEventClient(errorLogger));
            } else {
                // A custom factory receives the resolved logger and null as its second argument,
                // matching what the default chrome client gets.
                webListenerRegistry = chromeClientFactory.create(errorLogger, null);
            }

            if (!deepLinkHandlers.isEmpty()) {
                // The same dispatch is registered as both a page-finished and an intercept
                // listener.
                webListenerRegistry.addPageFinishedListener(this::dispatchDeepLinks);
                webListenerRegistry.addInterceptListener(this::onDeepLinkUrl);
            }

            // WebViewStateSaver is registered with the LifecycleHolder only when remoteDebugging
            // is set.
            if (remoteDebugging)
                analytics.register(new WebViewStateSaver(webView));

            webView.setWebChromeClient(webListenerRegistry.getWebChromeClient());
            webView.setWebViewClient(webListenerRegistry.getWebViewClient());

            lifecycle.addObserver(new WebViewLifecycleObserver(webView));

            final WebViewInteractor interactor = new WebViewInteractor(
                    webView, webListenerRegistry, errorLogger, linkResolver, lifecycle, analytics
            );

            // The HTTP link filter is added only when deep links are enabled, and always before
            // the mailto filter.
            if (deepLinksEnabled)
                interactor.addUriFilter(new HttpLinkHandler(deepLinkHandler));
            interactor.addUriFilter(new MailtoUriHandler(pageTracker));

            for (SslErrorHandler2 plugin : plugins) {
                interactor.addSslErrorHandler(plugin);
            }

            return new WebViewSession(errorLogger, webListenerRegistry, interactor);
        }

        /**
         * Adapter for the intercept listener signature; the view is ignored.
         */
        private void onDeepLinkUrl(@NonNull WebView view, @NonNull String urlStr) {
            dispatchDeepLinks(urlStr);
        }

        private void dispatchDeepLinks(String urlStr) {
            // For each cookie the resolver holds for the URL, callbacks registered under that
            // cookie's name receive the URL and value: a cookie token=abc with a "token" handler
            // calls onPair(url, "abc"). Cookies without handlers are skipped.
            for (ResponseCookie cookie : linkResolver.getCookies(urlStr)) {
                List<PairCallback> callbacks = deepLinkHandlers.get(cookie.getName());
                if (null != callbacks) {
                    for (PairCallback callback : callbacks) {
                        callback.onPair(urlStr, cookie.getValue());
                    }
                }
            }
        }

        public Builder setLogging(boolean isEnabled) {
            // Each call replaces the logger; each call with true also appends another
            // SslErrorLogger, and a later false leaves plugins already added in place.
            errorLogger = isEnabled
                    ? new DebugLogger()
                    : new NullLogger();

            if (isEnabled) {
                plugins.add(new SslErrorLogger(errorLogger));
            }

            return this;
        }

        public Builder setDeepLinkHandler(UriOpener deepLinkHandler) {
            // Replaces the default opener that build passes to the HTTP link filter.
            this.deepLinkHandler = deepLinkHandler;
            return this;
        }

        public Builder setChromeClientFactory(@NonNull ListenerRegistryFactory factory) {
            this.chromeClientFactory = factory;
            return this;
        }

    }
}
