/*
 * At start-up, installs the given client as the shared HttpClient instance and registers the
 * connectivity receiver on the given context for connectivity-change broadcasts, in that order.
 */
package app.belnelio

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.http.HttpClient
import app.network2.ConnectivityReceiver
import startup.AppInitializer

internal class ConnectivityReceiverRegistrar(
    private val context: Context,
    private val belneLio: HttpClient,
    private val networkReceiver: ConnectivityReceiver
) : AppInitializer {

    override fun initialize() {
        // Makes belneLio the default client before the connectivity receiver starts getting
        // broadcasts.
        HttpClient.setInstance(belneLio)
        context.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

}
