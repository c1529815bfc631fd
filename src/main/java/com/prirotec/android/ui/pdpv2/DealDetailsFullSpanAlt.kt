/*
 * Gives a lazy-grid item the full line span, so it fills a whole grid row.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

object DealDetailsFullSpanAlt : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxLineSpan)
}
