/*
 * Watches connectivity through the application's ConnectivityManager and fetches remote config
 * again whenever a matching network becomes available. register stores the manager and the
 * callback in this object's fields, which unregister later reads, so unregister has an effect only
 * after register has run.
 */
package net.syrovel

import app.config.RemoteConfig
import strings.StringDecoder
import ad.callback.AdSdk
import analytics.Logger
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

object NetworkMonitor {

    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * 注册网络状态监听
     */
    fun register() {
        val context = AdSdk.application
        connectivityManager =
            context.getSystemService(ConnectivityManager::class.java)
        // The current network is checked only to write a log line; registration goes ahead whether
        // or not a connection exists now.
        val activeNetwork = connectivityManager?.activeNetworkInfo
        if (activeNetwork == null || !activeNetwork.isConnected || !activeNetwork.isAvailable) {
            Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        }

        // Matches networks with internet capability on Wi-Fi or cellular; several transport types
        // are alternatives, so either one qualifies.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Runs for each matching network that becomes available, including one already
            // connected when the callback is registered, and refetches the config each time.
            override fun onAvailable(network: Network) {
                onNetworkAvailable()
            }

            override fun onLost(network: Network) {
                onNetworkLost()
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
            }
        }

        connectivityManager?.registerNetworkCallback(request, networkCallback!!)
    }

    /**
     * 注销网络状态监听
     */
    fun unregister() {
        // Does nothing if register was never called, since networkCallback is still null then.
        networkCallback?.let {
            connectivityManager?.unregisterNetworkCallback(it)
        }
    }

    private fun onNetworkAvailable() {
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
        // 重新拉取配置
        RemoteConfig.fetchConfig()
    }

    private fun onNetworkLost() {
        Logger.log(Logger.TAG, StringDecoder.decode("", ""))
    }
}
