/*
 * Runs one pass that compares the registration kept in the store with the current credentials,
 * token and wanted channels, and sends only the requests that close the gap. The store is saved
 * after each accepted request, so a step that fails later leaves it matching the server. Outcomes
 * come back as SyncResult and are not thrown.
 */
package sync

import app.auth.AuthCredentials
import app.auth.CredentialStore
import app.push.store.PushRegistryStore
import app.pushregistration.PushRegistrar
import app.request.RequestFactory
import com.norlavia.android.belnelio.exception.HttpException
import push.PushSystemsProvider
import push.PushToken
import push.sync.SubscriptionState
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Brings the push server in line with the device: registers the token of the first available push
 * system with the wanted channels, replaces a changed token, subscribes added and unsubscribes
 * dropped channels, and unregisters when the app has no credentials; the subscription state's flag picks
 * the dev project. What the server accepted is kept in the
 * store, so an unchanged state sends nothing. Each registered or replaced token is handed to the
 * registration callbacks (the back end's new-fines subscription).
 */
class SyncRepository(
    private val client: RequestFactory,
    private val store: PushRegistryStore,
    private val credentialStore: CredentialStore,
    private val pushSystems: PushSystemsProvider,
    private val subscriptionState: SubscriptionState,
) : PushRegistrar {

    /**
     * Iteration reads a snapshot, so a callback added while a sync runs does not disturb the loop
     * in registered.
     */
    private val callbacks = CopyOnWriteArrayList<PushRegistrar.Callback>()

    override fun register(callback: PushRegistrar.Callback) {
        callbacks += callback
    }

    sealed class SyncResult {
        object Success : SyncResult()

        /**
         * The cause defaults to a fresh Exception that carries the message, so every failure has a
         * throwable.
         */
        class Failure(
            val message: String,
            val retryable: Boolean,
            val cause: Throwable = Exception(message),
        ) : SyncResult() {
            override fun toString() = "Failure($message, retryable=$retryable)"
        }
    }

    fun sync(): SyncResult {
        val stored = store.load()
        val credentials = credentialStore.credentials
        // A stored registration is ended with the stored credentials and token. The store is
        // cleared only when the server accepts, so a failure is tried again on the next sync.
        if (credentials == null) {
            if (stored == null) return SyncResult.Success
            return outcome(client.createSession(stored.credentials, stored.token)) { store.clear() }
        }
        val system = pushSystems.getPushSystems().firstOrNull()
            ?: return SyncResult.Failure("no push system available", retryable = false)
        // Only an HttpException becomes a retryable failure; other exceptions propagate.
        val token = try {
            PushToken(system.fetchToken(), PushToken.PushTokenConfig(system.id, subscriptionState.isEnabled))
        } catch (e: HttpException) {
            return SyncResult.Failure("token fetch failed", retryable = true, cause = e)
        }
        val channels = subscriptionState.subscriptions.map { it.channelName }.toSet()
        // A changed push system or flag gives a different token config, and like changed
        // credentials it leads to a full registration.
        if (stored == null || stored.token.config != token.config || stored.credentials != credentials) {
            return register(credentials, token, channels)
        }
        if (stored.token.value != token.value) {
            // Empty means the server had nothing to replace, so a full registration follows.
            when (val replaced = client.createRequest(credentials, stored.token.value, token.value, token.config)) {
                RequestFactory.Outcome.Empty -> return register(credentials, token, channels)
                RequestFactory.Outcome.Success, RequestFactory.Result.Cached -> {
                    // The stored channels are kept, not the wanted ones, because the diff below
                    // still has to send the changes.
                    store.save(credentials, token, stored.channels)
                    registered(credentials, token)?.let { return it }
                }
                else -> return failure(replaced)
            }
        }
        // Example: stored {a, b} and wanted {b, c} give added {c} here and removed {a} below.
        val added = channels - stored.channels
        if (added.isNotEmpty()) {
            val result = client.createBatch(credentials, token, added)
            if (result != RequestFactory.Result.Cached) return failure(result)
            // Stored becomes {a, b, c}, what the server now holds, so a failed removal still
            // leaves the store in step with the server.
            store.save(credentials, token, stored.channels + added)
        }
        val removed = stored.channels - channels
        if (removed.isNotEmpty()) {
            return outcome(client.createFiltered(credentials, token, removed)) {
                store.save(credentials, token, channels)
            }
        }
        return SyncResult.Success
    }

    /**
     * Callbacks run only after the registration is accepted and saved. A refusing callback
     * replaces Success with its failure.
     */
    private fun register(credentials: AuthCredentials, token: PushToken, channels: Set<String>): SyncResult =
        outcome(client.createPending(credentials, token, channels)) { store.save(credentials, token, channels) }
            .let { if (it == SyncResult.Success) registered(credentials, token) ?: it else it }

    /** The first callback that refuses the new token makes the sync fail. */
    private fun registered(credentials: AuthCredentials, token: PushToken): SyncResult? = callbacks.firstNotNullOfOrNull {
        it.onTokenRegistered(credentials, token)
    }?.let { SyncResult.Failure(it.error.message ?: "token registration callback failed", it.retry, it.error) }

    /**
     * Only Result.Cached counts as accepted; any other answer skips onAccepted and is mapped by
     * failure.
     */
    private inline fun outcome(result: Any, onAccepted: () -> Unit): SyncResult {
        if (result != RequestFactory.Result.Cached) return failure(result)
        onAccepted()
        return SyncResult.Success
    }

    /**
     * Only an unreachable server is retryable; a Failed answer keeps its exception as the cause.
     */
    private fun failure(result: Any): SyncResult = when (result) {
        RequestFactory.Result.Pending -> SyncResult.Failure("push server unreachable", retryable = true)
        is RequestFactory.Result.Failed ->
            SyncResult.Failure(result.exception.message ?: "push server error", false, result.exception)
        RequestFactory.Loading.Idle -> SyncResult.Failure("push server refused the credentials", retryable = false)
        else -> SyncResult.Failure("unexpected push server answer $result", retryable = false)
    }
}
