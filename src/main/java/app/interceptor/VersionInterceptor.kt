package app.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the back end which app version asks: every request carries the App-Version header.
 */
class VersionInterceptor(private val appVersion: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .header("App-Version", appVersion)
                .build()
        )
    }
}
