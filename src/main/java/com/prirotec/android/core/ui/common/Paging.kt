package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

/** Spinner row shown while the next page loads. */
@Composable
fun PagingLoading(modifier: Modifier = Modifier) {
    Box(modifier = modifier.padding(Dimens.spacing5), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = JaneColors.primary)
    }
}

/** Error message with a button that tries the load again. */
@Composable
fun PagingError(
    errorMessage: String,
    modifier: Modifier = Modifier,
    onRefresh: () -> Unit,
) {
    Column(
        modifier = modifier.padding(Dimens.spacing5),
        verticalArrangement = Arrangement.spacedBy(Dimens.spacing4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = errorMessage,
            style = JaneTypo.body1,
            color = JaneColors.textSecondary,
            textAlign = TextAlign.Center,
        )
        JaneButton(text = stringResource(R.string.try_again), onClick = onRefresh)
    }
}

/** The error's title and message, one per line, as the user sees them. */
@Composable
fun PagingError(
    modifier: Modifier = Modifier,
    error: Throwable,
    onRefresh: () -> Unit,
) {
    val context = LocalContext.current
    // Extraction reruns only when the error changes.
    val userError = remember(error) { context.extract(error) }
    // Missing parts are dropped: a title and message give two lines, a message alone gives one.
    PagingError(
        errorMessage = listOfNotNull(userError.title, userError.message).joinToString("\n"),
        modifier = modifier,
        onRefresh = onRefresh,
    )
}

/** Space at the end of a list so its last row clears the navigation bars. */
fun LazyListScope.addNavigationBarPadding() {
    // Fixed key: adding this row twice to one list duplicates the key, which LazyColumn rejects.
    item(key = "navigationBarPadding", contentType = "navigationBarPadding", content = ComposableSingletonsPaging.lambda_2)
}

fun LazyGridScope.addNavigationBarPadding() {
    // Spans the whole line so the padding row is not squeezed into a single cell.
    item(
        key = "navigationBarPadding",
        span = { androidx.compose.foundation.lazy.grid.GridItemSpan(maxLineSpan) },
        contentType = "navigationBarPadding",
        content = ComposableSingletonsPaging.lambda_4,
    )
}

/** The navigation bar padding, once the paged list has loaded everything. */
fun LazyListScope.addPagingNavigationBarPadding(items: LazyPagingItems<*>) {
    // No padding row is added until paging reaches the end, so it always comes after the last
    // page.
    if (items.loadState.append.endOfPaginationReached) {
        // This key differs from the plain padding row, so both can sit in the same list.
        item(key = "pagingNavigationBarPadding", contentType = "navigationBarPadding", content = ComposableSingletonsPaging.lambda_3)
    }
}

/** A failed first load, as an error row with a retry. */
fun LazyListScope.addRefreshErrorItem(items: LazyPagingItems<*>) {
    // Only refresh failures are handled here; append failures belong to addAppendStateItem.
    val refresh = items.loadState.refresh
    if (refresh is LoadState.Error) {
        item(key = "pagingRefreshError", contentType = "pagingError") {
            // retry reruns the failed loads of this paged list.
            PagingError(modifier = Modifier.fillMaxWidth(), error = refresh.error, onRefresh = items::retry)
        }
    }
}

/** The state of loading the next page: a spinner while it loads, an error row with a retry if it failed. */
fun LazyListScope.addAppendStateItem(items: LazyPagingItems<*>) {
    // A NotLoading append adds no row, so a finished or idle list ends with its last item.
    when (val append = items.loadState.append) {
        is LoadState.Loading -> item(key = "pagingAppendLoading", contentType = "pagingLoading", content = ComposableSingletonsPaging.lambda_1)
        is LoadState.Error -> item(key = "pagingAppendError", contentType = "pagingError") {
            PagingError(modifier = Modifier.fillMaxWidth(), error = append.error, onRefresh = items::retry)
        }
        else -> Unit
    }
}
