package com.prirotec.android.core.deals.detail

/**
 * Collects errors from the Rebook view model.
 */

class ErrorFlowCollector(private val helper: RebookBottomSheetHelper) {

    suspend fun collectErrors() {
        // Suspends for as long as the flow is collected, so the calling coroutine's scope sets
        // when error handling stops.
        helper.rebooksViewModel.errorFlow.collect(RebookErrorCollector(helper))
    }
}
