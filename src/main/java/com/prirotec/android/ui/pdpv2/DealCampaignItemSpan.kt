/*
 * Grid span for DealCampaignItem in the phone layout.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Span lambda returning the whole line width so this item sits alone on its row.
 */
object DealCampaignItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * Example: in a 4-column grid maxLineSpan is 4, so the span is 4.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }
}
