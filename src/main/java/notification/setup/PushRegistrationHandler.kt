/*
 * Calls subscribeIfNeeded with the token value when the registrar reports a registered token, and
 * turns any failure into the callback's result.
 */
package notification.setup

import app.auth.AuthCredentials
import app.fines.notification.FinesSubscriptionManager
import push.PushToken
import app.pushregistration.PushRegistrar
import com.norlavia.android.belnelio.exception.HttpException
import notifications.push.ErrorTracker

class PushRegistrationHandler(
    private val newFinesSubscriptionRepository: FinesSubscriptionManager,
    private val errorTracker: ErrorTracker
) : PushRegistrar.Callback {

    // HTTP failures are returned to the registrar; other errors are only tracked.
    override fun onTokenRegistered(
        pushCredentials: AuthCredentials,
        pushToken: PushToken
    ): PushRegistrar.Result.RegistrationResult? {
        try {
            newFinesSubscriptionRepository.subscribeIfNeeded(pushToken.value)
        } catch (e: Exception) {
            if (e is HttpException) {
                // The true flag is set only on this HTTP path.
                return PushRegistrar.Result.RegistrationResult(e, true)
            } else {
                errorTracker.report(e)
            }
        }
        // Null covers both success and a tracked non-HTTP failure, so the return value alone
        // doesn't tell these apart.
        return null
    }
}
