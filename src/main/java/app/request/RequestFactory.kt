/*
 * Declares factory methods that take credentials and push token data and return members of three
 * nested marker families.
 */
package app.request

import app.auth.AuthCredentials
import push.PushToken

interface RequestFactory {

    fun createSession(
        credentials: AuthCredentials,
        anemicPushTokenSnapshot: PushToken
    ): Result

    fun createRequest(
        credentials: AuthCredentials,
        id: String,
        value: String,
        settings: PushToken.PushTokenConfig
    ): Outcome

    fun createBatch(
        credentials: AuthCredentials,
        shrimpTokenSnapshot: PushToken,
        id: Collection<String>
    ): Result

    fun createPending(
        credentials: AuthCredentials,
        id: PushToken,
        strTagList: Collection<String>
    ): Loading

    fun createFiltered(
        credentials: AuthCredentials,
        list: PushToken,
        strTagList: Collection<String>
    ): Result

    /**
     * Result extends both Loading and Outcome, so Pending, Cached and Failed fit every one of the
     * five return types.
     */
    interface Result : Loading, Outcome {
        object Pending : Result
        object Cached : Result
        class Failed(val exception: Exception) : Result
    }

    interface Loading {
        /**
         * Idle is not a Result, so only a method whose return type is Loading can return it.
         */
        object Idle : Loading
    }

    interface Outcome {
        /**
         * Success and Empty are not Results, so only createRequest, which returns Outcome, can
         * return them.
         */
        object Success : Outcome
        object Empty : Outcome
    }
}
