package app.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the back end the screen density (for the pictures it links) together with the app version
 * that reads it: every request carries the Screen-Density and App-Version headers.
 */
class DensityInterceptor(
    private val appVersion: String,
    private val density: Float
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .header("Screen-Density", density.toString())
                .header("App-Version", appVersion)
                .build()
        )
    }
}
