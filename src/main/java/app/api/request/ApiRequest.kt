package app.api.request

import app.http.BaseUrlProvider

open class ApiRequest : BaseUrlProvider {

    /**
     * Every request class built on this one resolves against this base URL.
     */
    override fun getBaseUrl() = "https://api.autoportal.example/"
}
