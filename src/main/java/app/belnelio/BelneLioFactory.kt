/*
 * Builds the app's HTTP client stack. It makes an OkHttpClient with 20-second timeouts, version
 * and density interceptors and a cookie jar backed by the WebView store. That client is wrapped in
 * an executor that logs breadcrumbs and passed to HttpClientBuilder with a Transport as request
 * builder. The provider is built in the constructor, and belneLio is built only on its first read.
 * The error tracker and ring repository come through lambdas, so each is looked up when it is
 * used, not at construction.
 */
package app.belnelio

import android.content.Context
import coordinator.Coordinator
import app.cookies.CookieHelper
import app.device.RingRepository
import app.http.HttpClient
import app.http.HttpClientBuilder
import app.http.RequestBuilder
import app.interceptor.DensityInterceptor
import app.interceptor.VersionInterceptor
import app.mapping.Mapper
import app.network2.ConnectivityReceiver
import app.network2.SystemConnectivityProvider
import app.report.ReportSink
import app.transport.Transport
import httpclient.ClientProvider
import httpclient.HttpRequestExecutor
import httpclient.LazyClientProvider
import okhttp3.Cookie
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal class BelneLioFactory(
    private val context: Context,
    private val errorTracker: () -> ReportSink,
    private val ringProvider: () -> RingRepository
) : Coordinator {

    val belneLio: HttpClient get() = belneLioLazy
    val networkReceiver: ConnectivityReceiver = ConnectivityReceiver(SystemConnectivityProvider(context))

    /**
     * Lazy so formBelneLio runs on the first read of belneLio, after the constructor has assigned
     * provider below; an eager initializer here would run before provider is set.
     */
    private val belneLioLazy: HttpClient by lazy { formBelneLio(provider) }
    val provider: ClientProvider = buildProvider()

    /**
     * Each call builds a new HttpClient; only the belneLio property caches one, and each
     * breadcrumb fetches the tracker again.
     */
    fun formBelneLio(provider: ClientProvider): HttpClient {
        val httpExecutor = HttpRequestExecutor(provider)
        val loggingExecutor = LoggingHttpExecutor(httpExecutor) { message ->
            errorTracker().logBreadcrumb(message)
        }

        return HttpClientBuilder()
            .executor(loggingExecutor)
            .builderFactory { createTransport() }
            .build()
    }

    private fun createTransport(): RequestBuilder = Transport("p36", Mapper().build())

    private fun buildProvider(): ClientProvider {
        // Density is read once, when the provider is built, and captured by the lambda, so later
        // changes to display metrics are not seen.
        val density = context.resources.displayMetrics.density

        return LazyClientProvider {
            val cookieJar = WebViewCookieJar(context, ::reportError)
                .apply {
                    // Keeps the ring cookie in line with the value held by the ring repository.
                    setCookieFilter { cookie ->
                        if (RING_COOKIE == cookie.name) {
                            val cookieValue = cookie.value
                            // The repository is asked each time a ring cookie is loaded, so the
                            // value sent follows the repository.
                            val ring = ringProvider().resolveRing()
                            // A null ring leaves the cookie as stored. When stored "a" differs
                            // from repository "b", the store is set to "b" through CookieHelper
                            // and this request gets a copy carrying "b".
                            if (ring != null && ring != cookieValue) {
                                CookieHelper.setCookieValue(context, RING_COOKIE, ring)
                                return@setCookieFilter copyCookie(cookie, ring)
                            }
                        }
                        return@setCookieFilter cookie
                    }
                }

            OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(VersionInterceptor("2.22"))
                .addInterceptor(DensityInterceptor("2.22", density))
                .cookieJar(cookieJar)
                .build()
        }
    }

    private fun reportError(e: Throwable) {
        errorTracker().reportError(e)
    }

    /**
     * Rebuilds the cookie with a new value. It keeps name and path, expiry only for persistent
     * cookies, host-only or domain scope, and the httpOnly flag.
     */
    private fun copyCookie(cookie: Cookie, value: String): Cookie {
        return Cookie.Builder().apply {
            name(cookie.name)
            value(value)
            path(cookie.path)

            if (cookie.persistent) {
                expiresAt(cookie.expiresAt)
            }

            if (cookie.hostOnly) {
                hostOnlyDomain(cookie.domain)
            } else {
                domain(cookie.domain)
            }

            if (cookie.httpOnly) {
                httpOnly()
            }
        }.build()
    }

    companion object {
        private const val RING_COOKIE = "ring"
    }

}
