/*
 * Declares a GET request to the fines health-check endpoint with no parameters.
 */
package ru.mibevia.fines.fines.data.api

import app.api.request.ApiRequest
import com.norlavia.android.belnelio.annotation.GET

@GET("/v1.3/fines/healthcheck")
class HealthCheckMethod : ApiRequest() {

}
