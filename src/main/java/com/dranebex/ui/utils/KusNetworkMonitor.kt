package com.dranebex.ui.utils

import androidx.lifecycle.LiveData

/**
 * Watches the device's connectivity for the chat screens.
 */
internal interface KusNetworkMonitor {

    /**
     * Emits true while connected and false once the last network is lost.
     */
    fun observeNetworkState(): LiveData<Boolean>

    /**
     * True when the connection has just come back, so screens should load again.
     */
    fun shouldReconnect(currentlyConnected: Boolean): Boolean

    /**
     * True when the system reports an active network.
     */
    fun hasActiveNetwork(): Boolean
}
