/*
 * Picks the NPS base URL from a system property, the debug or release one depending on isNPSDebug,
 * with a built-in default when the property is unset.
 */
package app.nps4

import app.http.BaseUrlProvider

abstract class NpsEnvironment(
        private val isNPSDebug: Boolean
) : BaseUrlProvider {

    override fun getBaseUrl(): String {
        return if (isNPSDebug)
            System.getProperty("nps.api.debug.url", "https://nps.staging.example/")
        else
            System.getProperty("nps.api.url", "https://nps.example/")
    }
}
