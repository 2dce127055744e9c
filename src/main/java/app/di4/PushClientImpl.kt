/*
 * Fetches the Firebase Cloud Messaging token synchronously, turns each known failure into a typed
 * exception, and keeps a thread-safe list of token listeners. fetchToken blocks the calling thread
 * on the Firebase task, rejects empty and sentinel values, and on ExecutionException dispatches on
 * the cause's message. notifyTokenReceived is separate from fetchToken, so whatever code receives
 * a new token must call it for listeners to hear about it.
 */
package app.di4

import android.content.Context
import android.content.Intent
import com.norlavia.android.belnelio.exception.HttpException
import com.norlavia.android.pushclient.exception.BadGoogleAccountException
import com.norlavia.android.pushclient.exception.BlacklistedDeviceException
import com.norlavia.android.pushclient.exception.NoGoogleAccountException
import com.norlavia.android.pushclient.exception.PushClientException
import com.norlavia.android.pushclient.exception.TooManyRegistrationsException
import com.norlavia.android.pushclient.exception.UnsupportedDeviceException
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import push.PushSystem
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException

class PushClientImpl constructor(
  override val id: String,
  private val context: Context
) : PushSystem {

  /**
   * Copy-on-write lets listeners be added while notifyTokenReceived is iterating, because each
   * loop walks a snapshot taken when it starts.
   */
  private val tokenListeners = CopyOnWriteArrayList<PushSystem.TokenListener>()

  @Throws(HttpException::class, PushClientException::class, InterruptedException::class)
  override fun fetchToken(): String = fetchToken(context)

  /**
   * Adds rather than replaces, so registering the same listener twice delivers each token to it
   * twice.
   */
  override fun setListener(listener: PushSystem.TokenListener) {
    tokenListeners.add(listener)
  }

  fun notifyTokenReceived(token: String) {
    for (listener in tokenListeners) {
      listener.onToken(token)
    }
  }

  override fun toString(): String = id

  @Throws(HttpException::class, PushClientException::class, InterruptedException::class)
  private fun fetchToken(context: Context): String {
    try {
      // Tasks.await blocks until the token task finishes and wraps a failed task's exception in
      // the ExecutionException handled below.
      val token = Tasks.await(FirebaseMessaging.getInstance().token)

      if (token == null || token.isEmpty()) {
        throw PushClientException("FCM token is null")
      }

      if (token == "MESSENGER") {
        throw PushClientException("token=MESSENGER")
      }

      if (token == "BLACKLISTED") {
        throw BlacklistedDeviceException()
      }

      return token
    } catch (e: ExecutionException) {
      // Matches only the cause's message text, so a null cause or message falls to the else
      // branch; the three transient codes become HttpException.
      when (e.cause?.message) {
        "SERVICE_NOT_AVAILABLE",
        "RETRY_LATER",
        "TIMEOUT" -> throw HttpException(e)
        "INVALID_PARAMETERS",
        "PHONE_REGISTRATION_ERROR",
        "MISSING_INSTANCEID_SERVICE" -> throw UnsupportedDeviceException()
        "INVALID_SENDER" -> throw PushClientException(
          "The sender account is not recognized. Make sure you have set the correct" +
              " GoogleProjectId!"
        )
        "AUTHENTICATION_FAILED" -> throw BadGoogleAccountException()
        "TOO_MANY_REGISTRATIONS" -> {
          val intent = Intent(Intent.ACTION_MAIN, null)
          intent.addCategory(Intent.CATEGORY_LAUNCHER)

          // Counts every activity shown in the launcher (ACTION_MAIN plus CATEGORY_LAUNCHER) and
          // carries that number in the exception.
          val packagesCount = context.packageManager.queryIntentActivities(intent, 0).size
          throw TooManyRegistrationsException(packagesCount)
        }
        "ACCOUNT_MISSING" -> throw NoGoogleAccountException()
        "MAIN_THREAD" -> throw IllegalStateException("Blocking methods must not be called on the main thread.")
        else -> throw PushClientException(
          "Unknown InstanceId error!",
          e
        )
      }
    }
  }
}
