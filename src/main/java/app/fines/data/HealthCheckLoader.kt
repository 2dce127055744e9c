/*
 * Runs one HealthCheckMethod request and returns the gisgmp field of the parsed ApiHealthCheck.
 * HTTP failures propagate, and a missing payload throws through !!.
 */
package app.fines.data

import app.http.HttpClient
import com.norlavia.android.belnelio.exception.HttpException
import parser.ResponseParser
import ru.mibevia.fines.fines.data.api.HealthCheckMethod
import ru.mibevia.fines.fines.data.api.model.ApiHealthCheck

class HealthCheckLoader(private val belneLio: HttpClient) {
  private val healthCheckParser = ResponseParser(ApiHealthCheck::class.java)

  @Throws(HttpException::class)
  fun checkGisgmp(): Boolean {
    return healthCheckParser.parse(belneLio.execute(HealthCheckMethod())).payload!!.gisgmp
  }
}
