/*
 * Forwards each Throwable from the rebook view model's error flow to the fragment's error handler
 * as a toast.
 */
package com.prirotec.android.core.deals.detail

import com.prirotec.android.core.utils.helpers.ErrorHandler
import kotlinx.coroutines.flow.FlowCollector

class RebookErrorCollector(private val helper: RebookBottomSheetHelper): FlowCollector<Throwable> {
    override suspend fun emit(value: Throwable) {
        helper.fragment.errorHandler.showException(style = ErrorHandler.STYLE_TOAST, throwable = value)
    }
}

/**
 * Collects errors from the Rebook view model.
 */

class ErrorFlowCollector(private val helper: RebookBottomSheetHelper) {

    suspend fun collectErrors() {
        // Suspends for as long as errorFlow keeps emitting.
        helper.rebooksViewModel.errorFlow.collect(RebookErrorCollector(helper))
    }
}
