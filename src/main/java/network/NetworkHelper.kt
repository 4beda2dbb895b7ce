/*
 * Answers whether the device is online and whether it uses Wi-Fi, reading the active network's
 * capabilities afresh on every access.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import helper.AssetsHelper

/** The device's network connection. */
class NetworkHelper(private val context: Context, private val assetsHelper: AssetsHelper) {
    /**
     * These are getters, not stored values, so every check sees the network that is active at that
     * moment.
     */
    private val connectivityManager get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val capabilities get() = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

    /**
     * Null capabilities, as when there is no active network, count as false.
     */
    val isConnectedViaWifi: Boolean get() = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    val isOnline: Boolean get() = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
