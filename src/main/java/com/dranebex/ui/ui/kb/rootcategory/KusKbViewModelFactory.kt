/*
 * Builds the root category view model for the knowledge base from the knowledge base provider,
 * chat provider and network monitor that the factory holds, and builds no other view model.
 */
package com.dranebex.ui.ui.kb.rootcategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.ui.utils.KusNetworkMonitor

internal class KusKbViewModelFactory(
    private val kbProvider: KusKbProvider,
    private val chatProvider: KusChatProvider,
    private val networkMonitor: KusNetworkMonitor,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for any other class fails here with IllegalArgumentException, so the unchecked
        // cast below runs only for a matching type.
        require(modelClass.isAssignableFrom(KusKbRootCategoryViewModel::class.java)) { "Unknown ViewModel class ${modelClass.name}" }
        return KusKbRootCategoryViewModel(
            kbProvider,
            chatProvider,
            networkMonitor,
        ) as T
    }
}
