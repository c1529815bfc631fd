/*
 * Read-only holder that exposes four Compose State values as plain properties by delegation, so
 * each read returns the current value.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import kotlinx.collections.immutable.ImmutableList

class HomeSearchState(
    loadingState: State<Boolean>,
    termState: State<String>,
    suggestionsState: State<SuggestionState>,
    categoriesState: State<ImmutableList<UiCategory>>
) {

    val loading by loadingState
    val term by termState
    val suggestionsState by suggestionsState
    val categories by categoriesState

}
