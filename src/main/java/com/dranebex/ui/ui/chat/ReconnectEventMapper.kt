/*
 * Maps the chat panel's open state to a one-shot event carrying the network monitor's decision on
 * whether to reconnect.
 */
package com.dranebex.ui.ui.chat

import androidx.arch.core.util.Function
import com.dranebex.ui.model.KusEvent
import com.dranebex.ui.utils.KusNetworkMonitor

internal class ReconnectEventMapper(
    private val networkMonitor: KusNetworkMonitor
) : Function<Boolean, KusEvent<Boolean>> {
    override fun apply(isChatPanelOpen: Boolean) =
        KusEvent(networkMonitor.shouldReconnect(isChatPanelOpen))
}
