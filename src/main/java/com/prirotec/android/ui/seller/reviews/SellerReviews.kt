/*
 * Shows the seller reviews screen by reading reviews state from the given view model and handing
 * it to the shared product reviews content. Tapping an item opens that deal's details through the
 * navigation handler, and filter events go back to the view model.
 */
package com.prirotec.android.ui.seller.reviews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.ui.reviews.ProductReviewsContent
import com.prirotec.android.ui.reviews.ReviewsViewModel
import com.prirotec.android.ui.reviews.getReviewsState
import org.koin.compose.koinInject

@Composable
fun SellerReviews(
    viewModel: ReviewsViewModel,
    modifier: Modifier = Modifier,
    handler: NavigationHandler = koinInject()
) {
    val state = getReviewsState(viewModel)
    // Keyed on the handler, so the lambda keeps the same reference across recompositions and is
    // rebuilt only when the handler changes.
    val onItemClick = remember(handler) {
        { id: Long -> handler.goToDealDetails(DetailsExtra(dealId = id), null) }
    }

    // The caller's modifier comes first, then an interop connection that lets the content's
    // scrolling work with an enclosing view-system nested scroll parent.
    ProductReviewsContent(
        state = state,
        modifier = modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .background(JaneColors.surface)
            .fillMaxSize(),
        onItemClick = onItemClick,
        onFilterClick = viewModel::setFilter,
        onFilterPick = viewModel::onFilterPick,
        onFilterDialogPick = viewModel::onFilterDialogPick,
    )
}
