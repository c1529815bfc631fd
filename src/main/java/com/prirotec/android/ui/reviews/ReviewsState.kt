/*
 * Bundles a review paging list with four Compose State holders, exposing each as a read-only
 * delegated property, so reading arg, filterDialog, metrics or total returns that State's current
 * value and, during composition, subscribes to its changes.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.prirotec.android.core.menu.ReviewsExtra
import com.prirotec.android.ui.options.OptionsPickRequest2
import androidx.paging.compose.LazyPagingItems
import com.prirotec.android.ui.reviews.models.MetricsWithProduct
import com.prirotec.android.ui.reviews.models.UiReview

class ReviewsState(
    val reviewsPagingItems: LazyPagingItems<UiReview>,
    argState: State<ReviewsExtra>,
    filterDialogState: State<OptionsPickRequest2.PickList?>,
    metricsState: State<MetricsWithProduct?>,
    totalState: State<Int>
) {
    val arg by argState
    val filterDialog by filterDialogState
    val metrics by metricsState
    val total by totalState
}
