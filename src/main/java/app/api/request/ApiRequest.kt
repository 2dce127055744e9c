package app.api.request

import app.http.BaseUrlProvider

open class ApiRequest : BaseUrlProvider {

    /**
     * Every request class built on this one resolves against this base URL; the system property
     * fines.api.url points it elsewhere (the back-end stand-in).
     */
    override fun getBaseUrl(): String = System.getProperty("fines.api.url", "https://api.autoportal.example/")
}
