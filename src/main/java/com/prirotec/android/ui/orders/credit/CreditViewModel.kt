/*
 * Exposes credit history pages, available-credit pages and the balance from PaymentRepository, all
 * built with the default paging config.
 */
package com.prirotec.android.ui.orders.credit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.prirotec.android.api.repository.PaymentRepository

class CreditViewModel(paymentRepository: PaymentRepository) : ViewModel() {
    /**
     * cachedIn keeps loaded pages in viewModelScope, so they survive configuration changes and
     * collectors share them.
     */
    val historyFlow = paymentRepository
        .getCreditHistoryFlow(PaymentRepository.DEFAULT_PAGING_CONFIG)
        .cachedIn(viewModelScope)

   private val creditAvailableFlows = paymentRepository.getCreditAvailableFlows(PaymentRepository.DEFAULT_PAGING_CONFIG)
    /**
     * Only the paging flows are cached; the balance is passed through unchanged.
     */
    val balanceFlow = creditAvailableFlows.balanceFlow
    val availableFlow =  creditAvailableFlows.pagingFlow.cachedIn(viewModelScope)

}
