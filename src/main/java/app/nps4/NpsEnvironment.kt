package app.nps4

import app.http.BaseUrlProvider

abstract class NpsEnvironment(
        private val isNPSDebug: Boolean
) : BaseUrlProvider {

    /**
     * The debug flag is fixed at construction and selects staging. Both URLs end with a slash so
     * relative paths can be appended.
     */
    override fun getBaseUrl(): String {
        return if (isNPSDebug)
            "https://nps.staging.example/"
        else
            "https://nps.example/"
    }
}
