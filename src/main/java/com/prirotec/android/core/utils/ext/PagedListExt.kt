/*
 * Extension functions connect a DealListPagingAdapter to LoadingAdapter rows. One picks which
 * loading row reports a failed or empty refresh. The other installs a listener that copies prepend
 * and append states into a header and footer, then wraps those around the deals in a
 * ConcatAdapter.
 */
package com.prirotec.android.core.utils.ext

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.deals.DealListPagingAdapter
import com.prirotec.android.core.utils.ui.LoadingAdapter
import com.prirotec.android.kotlinx.defaultConcatConfig

fun DealListPagingAdapter.checkForEmptyOrError(
        loadStates: CombinedLoadStates, loadingUpAdapter: LoadingAdapter,
        loadingDownAdapter: LoadingAdapter) {
    // When items are already shown, the upper loading row carries the message; when the list is
    // empty, the lower one does.
    val loadingAdapter =
            if (itemCount > 0) {
                loadingUpAdapter
            } else {
                loadingDownAdapter
            }
    when (val refresh = loadStates.refresh) {
        is LoadState.Error -> loadingAdapter.loadState = refresh
        is LoadState.NotLoading -> {
            // An empty list counts as an error only once appending has reached the end with zero
            // items, so a list that loads nothing shows the no-products message.
            if (loadStates.append is LoadState.NotLoading &&
                    (loadStates.append as LoadState.NotLoading).endOfPaginationReached &&
                    itemCount == 0) {
                loadingAdapter.loadState = LoadState.Error(
                        LoadingAdapter.EmptyListException(R.string.no_products_found))
            }
        }
        is LoadState.Loading -> Unit
    }
}

fun DealListPagingAdapter.safeWithLoadStateHeaderAndFooter(
        header: LoadingAdapter,
        footer: LoadingAdapter,
        vararg adapters: RecyclerView.Adapter<*>
): ConcatAdapter {
    addLoadStateListener { loadStates ->
        header.loadState = loadStates.prepend
        footer.loadState = loadStates.append
    }
    return ConcatAdapter(defaultConcatConfig, *adapters, header, this, footer)
}
