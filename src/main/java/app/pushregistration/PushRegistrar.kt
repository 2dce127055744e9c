package app.pushregistration

import app.auth.AuthCredentials
import push.PushToken

/** Tells its callbacks of each token the push server registered (sync.SyncRepository). */
interface PushRegistrar {
    fun register(callback: Callback)

    interface Callback {
        /** A result other than null makes the registration fail; [Result.RegistrationResult.retry] says whether a later sync may try again. */
        fun onTokenRegistered(pushCredentials: AuthCredentials, pushToken: PushToken): Result.RegistrationResult?
    }

    sealed class Result {
        class RegistrationResult(val error: Throwable, val retry: Boolean) : Result()
    }
}
