package com.prirotec.android.core.deals.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

/**
 * Delegates each property to its MutableState, so reads always see the current value.
 */
class HomeSearchState(
    loadingState: MutableState<Boolean>,
    termState: MutableState<*>,
    suggestionsState: MutableState<*>,
    categoriesState: MutableState<*>
) {

    val loading by loadingState
    val term by termState
    val suggestionsState by suggestionsState
    val categories by categoriesState

}
