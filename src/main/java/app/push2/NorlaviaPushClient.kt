/*
 * Implements RequestFactory on top of an HttpClient for push token registration, channel
 * subscription and token updates. Each operation builds a method object whose push system is
 * looked up from the project map by the token config's system id and dev flag, then sends it and
 * maps the reply. An ok body gives Cached, a non-ok body gives Failed, and an HttpException gives
 * Pending. Any other exception, including an unknown system, is caught by the public methods and
 * returned as Failed. Channel lists longer than 50 are subscribed in chunks of 50.
 */
package app.push2

import app.auth.AuthCredentials
import app.http.BaseUrlProvider
import app.http.HttpClient
import app.http.HttpResponse
import app.pushregistration.PushSystemConfig as NorlaviaPushProject
import app.request.RequestFactory
import com.norlavia.android.belnelio.exception.HttpException
import com.norlavia.android.pushclient.sync.api.norlavia.RegisterMethod
import com.norlavia.android.pushclient.sync.api.norlavia.SubscribeMethod
import com.norlavia.android.pushclient.sync.api.norlavia.UnregisterMethod
import com.norlavia.android.pushclient.sync.api.norlavia.UnsubscribeMethod
import com.norlavia.android.pushclient.sync.api.norlavia.UpdateTokenMethod
import org.json.JSONObject
import push.PushToken
import push.PushToken.PushTokenConfig

class NorlaviaPushClient(
    private val belneLio: HttpClient,
    private val norlaviaPushProjects: Map<String, NorlaviaPushProject>
) : RequestFactory {
    /**
     * Sends an UnregisterMethod for the token's value and device, and returns whatever execute
     * maps the reply to.
     */
    override fun createSession(pushCredentials: AuthCredentials, pushToken: PushToken): RequestFactory.Result {
        return try {
            val response = execute(
                UnregisterMethod(
                    pushToken.value,
                    resolveSystem(pushToken.config),
                    pushCredentials.deviceId,
                    pushToken.config.isDev
                )
            )
            return response
        } catch (e: Exception) {
            RequestFactory.Result.Failed(e)
        }
    }

    override fun createRequest(
        pushCredentials: AuthCredentials,
        oldToken: String,
        newToken: String,
        pushTokenConfig: PushTokenConfig
    ): RequestFactory.Outcome {
        // Result.Failed is returned where Outcome is declared, so Result values are assignable to
        // Outcome; the same holds for Loading in createPending.
        return try {
            sendTokenUpdate(pushCredentials, oldToken, newToken, pushTokenConfig)
        } catch (e: Exception) {
            RequestFactory.Result.Failed(e)
        }
    }

    override fun createBatch(
        pushCredentials: AuthCredentials,
        pushToken: PushToken,
        channels: Collection<String>
    ): RequestFactory.Result {
        return try {
            subscribeChannels(pushCredentials, pushToken, channels)
        } catch (e: Exception) {
            RequestFactory.Result.Failed(e)
        }
    }

    /**
     * Registers the token; when registration succeeds with more than 50 channels, the channels are
     * subscribed afterwards through createBatch.
     */
    override fun createPending(
        pushCredentials: AuthCredentials,
        pushToken: PushToken,
        channels: Collection<String>
    ): RequestFactory.Loading {
        return try {
            registerChannels(pushCredentials, pushToken, channels)
        } catch (e: Exception) {
            RequestFactory.Result.Failed(e)
        }
    }

    override fun createFiltered(
        pushCredentials: AuthCredentials,
        pushToken: PushToken,
        channels: Collection<String>
    ): RequestFactory.Result {
        // With no channels, no request is sent and the call counts as Cached.
        if (channels.isEmpty()) {
            return RequestFactory.Result.Cached
        }
        return try {
            execute(
                UnsubscribeMethod(
                    pushToken.value,
                    resolveSystem(pushToken.config),
                    channels,
                    pushCredentials.deviceId,
                    pushToken.config.isDev
                )
            )
        } catch (e: Exception) {
            RequestFactory.Result.Failed(e)
        }
    }

    /**
     * Non-HTTP failures, such as a body that is not JSON, propagate to the public method's catch
     * and become Failed. The Failed message embeds the data-class text of ApiResponse, including
     * its result and message.
     */
    private fun execute(request: BaseUrlProvider): RequestFactory.Result {
        return try {
            val response = belneLio.execute(request)
            val response2 = parseResponse(response)
            if (response2.isOk) {
                RequestFactory.Result.Cached
            } else {
                RequestFactory.Result.Failed(Exception("Api response: $response2"))
            }
        } catch (e: HttpException) {
            RequestFactory.Result.Pending
        }
    }

    private fun resolveSystem(config: PushTokenConfig): String {
        // If the system id is missing from the map, or systemFor returns null for the dev flag,
        // requireNotNull throws IllegalArgumentException naming the config.
        val system = norlaviaPushProjects[config.pushSystemId]?.systemFor(config.isDev)
        return requireNotNull(system) { "unknown system: $config" }
    }

    private fun parseResponse(response: HttpResponse): ApiResponse {
        // getString throws if the result key is absent. message is read only when result is ERROR,
        // so it is null for every other reply.
        val json = JSONObject(response.body)
        val result = json.getString("result")
        return if (result.equals("ERROR", ignoreCase = true)) {
            ApiResponse(result, json.getString("message"))
        } else {
            ApiResponse(result, null)
        }
    }

    private fun registerChannels(
        credentials: AuthCredentials,
        pushToken: PushToken,
        channels: Collection<String>
    ): RequestFactory.Loading {
        // Large channel sets are left out of registration and subscribed in chunks afterwards
        val subscribeChannels = if (channels.size > SUBSCRIBE_CHUNK_SIZE) {
            // For example, 120 channels register with an empty set. After an ok reply, createBatch
            // subscribes them as 50, 50 and 20.
            emptySet()
        } else {
            channels
        }
        val method = RegisterMethod(
            pushToken.value,
            resolveSystem(pushToken.config),
            credentials.authToken,
            PushCredentialsHelper.tokenOf(credentials),
            subscribeChannels,
            true,
            credentials.ring,
            credentials.deviceId,
            pushToken.config.isDev
        )
        return try {
            val response = belneLio.execute(method)
            // A 401 status maps to Loading.Idle without parsing the body.
            if (response.statusCode == 401) {
                RequestFactory.Loading.Idle
            } else {
                val response2 = parseResponse(response)
                if (!response2.isOk) {
                    RequestFactory.Result.Failed(Exception("Api response: $response2"))
                } else {
                    if (channels.size > SUBSCRIBE_CHUNK_SIZE) {
                        createBatch(credentials, pushToken, channels)
                    }
                    RequestFactory.Result.Cached
                }
            }
        } catch (e: HttpException) {
            RequestFactory.Result.Pending
        }
    }

    private fun subscribeChannels(
        credentials: AuthCredentials,
        pushToken: PushToken,
        channels: Collection<String>
    ): RequestFactory.Result {
        if (channels.isEmpty()) {
            return RequestFactory.Result.Cached
        }
        // Chunks are sent through the recursive call, which takes the direct branch because each
        // chunk holds at most 50. Only the last call's result is returned. With 120 channels,
        // chunks of 50 and 50 are sent in the loop and the final 20 decides the result. With
        // exactly 100 channels, the loop sends both chunks and Cached is returned.
        return if (channels.size > SUBSCRIBE_CHUNK_SIZE) {
            val chunk = ArrayList<String>(SUBSCRIBE_CHUNK_SIZE)
            for (channel in channels) {
                chunk.add(channel)
                if (chunk.size == SUBSCRIBE_CHUNK_SIZE) {
                    subscribeChannels(credentials, pushToken, chunk)
                    chunk.clear()
                }
            }
            if (chunk.size > 0) {
                subscribeChannels(credentials, pushToken, chunk)
            } else {
                RequestFactory.Result.Cached
            }
        } else {
            // SubscribeMethod is given false here, while RegisterMethod is given true for the
            // matching argument.
            execute(
                SubscribeMethod(
                    pushToken.value,
                    resolveSystem(pushToken.config),
                    channels,
                    false,
                    credentials.deviceId,
                    pushToken.config.isDev
                )
            )
        }
    }

    private fun sendTokenUpdate(
        credentials: AuthCredentials,
        oldToken: String,
        newToken: String,
        config: PushTokenConfig
    ): RequestFactory.Outcome {
        val method = UpdateTokenMethod(
            resolveSystem(config),
            oldToken,
            newToken,
            credentials.authToken,
            PushCredentialsHelper.tokenOf(credentials),
            credentials.deviceId,
            config.isDev
        )
        return try {
            val response = belneLio.execute(method)
            // In a token update, a 401 maps to Outcome.Success, whereas registration maps 401 to
            // Loading.Idle.
            if (response.statusCode == 401) {
                RequestFactory.Outcome.Success
            } else {
                val apiResponse = parseResponse(response)
                // This check runs before isOk, so an error reply with the message Device not found
                // yields Empty instead of Failed. message is non-null only when result is ERROR.
                if ("Device not found".equals(apiResponse.message, ignoreCase = true)) {
                    RequestFactory.Outcome.Empty
                } else if (!apiResponse.isOk) {
                    RequestFactory.Result.Failed(
                        Exception("Api response: $apiResponse")
                    )
                } else {
                    RequestFactory.Result.Cached
                }
            }
        } catch (e: HttpException) {
            RequestFactory.Result.Pending
        }
    }

    companion object {
        /**
         * Serves as both the registration cutoff for sending channels inline and the size of each
         * subscribe chunk.
         */
        private const val SUBSCRIBE_CHUNK_SIZE = 50
    }
}
