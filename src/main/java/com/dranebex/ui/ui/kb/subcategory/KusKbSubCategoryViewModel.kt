/*
 * Loads one knowledge-base category and turns the outcome into screen state. fetchCategoryById
 * runs once from init and can be called again to retry. It sets Loading, then posts the provider's
 * result to networkResult. Every public stream comes from networkResult and the network monitor.
 * The mediator copies only Success results into subCategoriesUiData. noResult, networkError and
 * tryReconnect flag an empty category, an error while online, and a reconnect prompt.
 */
package com.dranebex.ui.ui.kb.subcategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.ui.model.KusEvent
import com.dranebex.ui.utils.KusNetworkMonitor
import com.dranebex.ui.utils.extensions.combine
import kotlinx.coroutines.launch
import java.util.Locale

internal class KusKbSubCategoryViewModel(
        private val categoryId: String,
        private val kbProvider: KusKbProvider,
        private val chatProvider: KusChatProvider,
        networkMonitor: KusNetworkMonitor
) : ViewModel() {
    private val networkResult: MutableLiveData<KusResult<KusKbCategory>> = MutableLiveData()
    private val _subCategoriesUiData = MediatorLiveData<SubCategoryUiData>()
    val subCategoriesUiData: LiveData<SubCategoryUiData> = _subCategoriesUiData

    val networkConnected = networkMonitor.observeNetworkState().map { it }
    val noResult = networkResult.map {
        // This is true only for a Success whose articles and subcategories are both null or empty.
        // Loading and Error both give false.
        it is KusResult.Success && it.data.articles.isNullOrEmpty() && it.data.subcategories.isNullOrEmpty()
    }
    /**
     * This is true only when the network is connected and the latest result is an Error.
     */
    val networkError = networkResult.combine(networkConnected) { output, network ->
        network && output is KusResult.Error
    }
    private val shouldReconnect = networkConnected.map(networkMonitor::shouldReconnect)
    /**
     * The KusEvent holds true only when shouldReconnect and networkError are both true.
     */
    val tryReconnect = shouldReconnect.combine(networkError) { a, b ->
        KusEvent(a && b)
    }

    // Branding is shown unless the chat settings explicitly turn it off
    val dranebexBranding = liveData {
        emit(
                chatProvider.getChatSettings().getDataOrNull()
                        ?.showBrandingIdentifier ?: true
        )
    }


    init {
        // Loading and Error results leave the last shown category data in place.
        _subCategoriesUiData.addSource(networkResult) { result ->
            if (result is KusResult.Success) {
                _subCategoriesUiData.value = SubCategoryUiData(
                        result.data!!.title,
                        result.data.description,
                        result.data.articles,
                        result.data.subcategories
                )
            }
        }
        fetchCategoryById()
    }


    fun fetchCategoryById() {
        // setValue must run on the main thread, so this method must be called from it. The result
        // later comes through postValue, which accepts any thread.
        networkResult.value = KusResult.Loading
        viewModelScope.launch {
            networkResult.postValue(
                    kbProvider.fetchCategoryById(
                            categoryId,
                            Locale.getDefault()
                    )
            )
        }
    }

}
