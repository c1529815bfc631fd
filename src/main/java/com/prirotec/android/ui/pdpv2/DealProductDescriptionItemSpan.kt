/*
 * Full-row span for the description item, which is added only when a deal exists.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Full-row span: the item is given maxLineSpan columns, never a partial width.
 */
object DealProductDescriptionItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * A 3-column grid gives GridItemSpan(3), and a 1-column grid gives GridItemSpan(1).
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }
}
