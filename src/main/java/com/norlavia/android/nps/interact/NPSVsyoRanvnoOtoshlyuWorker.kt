/*
 * Runs as WorkManager work to post one survey answer. It reads an NPSUserResponse from the input
 * data and sends it through HttpClient as an NPSSendResponseMethod. The outcome becomes a retry,
 * success or failure result, and the listener registered for the answer's slug is told of success
 * or final failure. The scope, error tracker, ring name and debug flag are all resolved when the
 * worker is constructed.
 */
package com.norlavia.android.nps.interact

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norlavia.android.bg.BgTaskException
import com.norlavia.android.belnelio.exception.HttpException
import com.norlavia.android.nps.model.NPSUserResponse
import com.google.gson.Gson
import com.google.gson.JsonParser
import app.di2.AppDependencies as NPSScope
import app.http.HttpClient
import app.http.HttpResponse
import locator.LazyProvider

class NPSVsyoRanvnoOtoshlyuWorker(
  context: Context,
  private val workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

  private val scopeProvider = LazyProvider(NPSScope::class.java)
  private val gson = Gson()
  private val scope: NPSScope = scopeProvider.get()
  private val exceptionListener = scope.getErrorTracker()
  private val ring = scope.getRingProvider().getName()
  private val isDebug = scope.getAppInfoProvider().isDebugEnabled()

  private fun readResponse(): NPSUserResponse? {
    val serializedData: String? = workerParameters.inputData.getString("serialized_nps_model")
    return try {
      // A parse error gives null, as does a missing input string, and doWork treats both as
      // missing data.
      gson.fromJson(serializedData, NPSUserResponse::class.java)
    } catch (e: Exception) {
      null
    }
  }

  @Throws(BgTaskException::class)
  private fun sendResponse(ring: String, response: NPSUserResponse) {
    val httpResponse: HttpResponse = try {
      HttpClient.getInstance().execute(NPSSendResponseMethod(ring, response, isDebug))
    } catch (e: HttpException) {
      // error code 49 marks a failed request, the work is retried later
      throw BgTaskException(49)
    }

    // The body must be a JSON object with a boolean success field; false throws
    // IllegalArgumentException carrying the body, which doWork catches as a generic failure.
    val json = JsonParser().parse(httpResponse.body).asJsonObject
    if (!json.get("success").asBoolean) {
      throw IllegalArgumentException(json.toString())
    }
  }

  override fun doWork(): Result {
    val response: NPSUserResponse? = readResponse()

    // Bad input fails at once, with no retry and no listener callback.
    if (ring == null || response == null) {
      exceptionListener.report(
        IllegalStateException(
          "Couldn't execute nps sending job due to lack of input data " +
          "\nring: " + ring + ", model: " + response
        )
      )

      return Result.failure()
    }

    val controller = scopeProvider.get().getControllerListeners().find(response.slug)

    try {
      sendResponse(ring, response)
      controller?.onSuccess(response)

      return Result.success()
    } catch (e: BgTaskException) {
      // Only code 49 retries, without calling the listener; any other code is reported and counts
      // as a failure.
      if (e.error.code == 49) {
        return Result.retry()
      } else {
        exceptionListener.report(e)
        controller?.onFailure(response)

        return Result.failure()
      }
    } catch (e: Exception) {
      exceptionListener.report(Exception("Failed to send NPS", e))
      controller?.onFailure(response)

      return Result.failure()
    }
  }

  companion object
}
