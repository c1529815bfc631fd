/*
 * Builds the subcategory view model for the single category id given to this factory, along with
 * the knowledge base provider, chat provider and network monitor. Every view model this factory
 * creates therefore shows that same category, so showing a different category needs a new factory.
 */
package com.dranebex.ui.ui.kb.subcategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.ui.utils.KusNetworkMonitor

internal class KusKbSubCategoryViewModelFactory(
    private val categoryId: String,
    private val kbProvider: KusKbProvider,
    private val chatProvider: KusChatProvider,
    private val networkMonitor: KusNetworkMonitor,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for any other class fails with IllegalArgumentException, which keeps the
        // unchecked cast below from producing a mismatched type.
        require(modelClass.isAssignableFrom(KusKbSubCategoryViewModel::class.java)) { "Unknown ViewModel class ${modelClass.name}" }
        return KusKbSubCategoryViewModel(
            categoryId,
            kbProvider,
            chatProvider,
            networkMonitor,
        ) as T
    }
}
