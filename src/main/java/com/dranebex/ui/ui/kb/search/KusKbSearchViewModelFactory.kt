/*
 * Builds the knowledge base search view model from the knowledge base provider and the network
 * monitor that this factory holds.
 */
package com.dranebex.ui.ui.kb.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.ui.utils.KusNetworkMonitor

internal class KusKbSearchViewModelFactory(
    private val kbProvider: KusKbProvider,
    private val networkMonitor: KusNetworkMonitor,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class fails with IllegalArgumentException before the unchecked cast
        // can run.
        require(modelClass.isAssignableFrom(KusKbSearchViewModel::class.java)) { "Unknown ViewModel class ${modelClass.name}" }
        return KusKbSearchViewModel(
            kbProvider,
            networkMonitor,
        ) as T
    }
}
