/*
 * Tracks device connectivity by registering a callback for any network when constructed. It keeps
 * a list of networks reported available, posting true to a LiveData when one appears and false
 * once the list is empty. Observers read that LiveData, shouldReconnect compares each state it is
 * given with the one from its previous call, and hasActiveNetwork asks the system directly.
 */
package com.dranebex.ui.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dranebex.core.utils.log.KusLog

internal class KusNetworkMonitorImpl(context: Context) : KusNetworkMonitor {
    /**
     * Starts as true, so observers see connected until onLost empties the list; postValue delivers
     * updates to the main thread later, not at once.
     */
    private val isConnected = MutableLiveData(true)
    /**
     * Stays null until the first shouldReconnect call, so that first call always returns false.
     */
    private var oldNetworkValue: Boolean? = null
    private val availableNetworks = arrayListOf<Network>()

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        connectivityManager
            .apply {
                registerNetworkCallback(
                    NetworkRequest.Builder()
                        .build(),
                    object : ConnectivityManager.NetworkCallback() {
                        override fun onAvailable(network: Network) {
                            super.onAvailable(network)
                            availableNetworks.add(network)
                            if (availableNetworks.isNotEmpty()) {
                                KusLog.kusLogDebug("$network" + "Network available ")
                                isConnected.postValue(true)
                            }
                        }

                        override fun onLost(network: Network) {
                            super.onLost(network)
                            availableNetworks.remove(network)
                            // False is posted only when the last tracked network is lost; for
                            // example, with Wi-Fi and cellular both available, losing Wi-Fi keeps
                            // the state true.
                            if (availableNetworks.isEmpty()) {
                                KusLog.kusLogDebug("$network" + "Network unavailable ")
                                isConnected.postValue(false)
                            }
                        }
                    }
                )
            }
    }


    override fun observeNetworkState(): LiveData<Boolean> {
        return isConnected
    }

    // Only a change from disconnected to connected asks for a reconnect
    override fun shouldReconnect(currentlyConnected: Boolean): Boolean {
        val shouldReconnect = oldNetworkValue == false && currentlyConnected
        oldNetworkValue = currentlyConnected
        return shouldReconnect
    }

    override fun hasActiveNetwork(): Boolean = connectivityManager.activeNetwork != null
}
