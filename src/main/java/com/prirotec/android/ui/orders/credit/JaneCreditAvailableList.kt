/*
 * Shows an account's available credit entries as a paged list that can be refreshed by swiping.
 * CreditAvailableList feeds LazyPagingItems into a LazyColumn: the paging refresh state drives the
 * refresh indicator, a swipe calls refresh, and each loaded entry is drawn by
 * CreditAvailableListItem. CreditEmpty supplies centred empty-state text that callers can pass as
 * emptyContent, and TEST_ITEM is a ready-made entry for previews or tests.
 */
package com.prirotec.android.ui.orders.credit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoAccountItem
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.addAppendStateItem
import com.prirotec.android.core.ui.common.addPagingNavigationBarPadding
import com.prirotec.android.core.ui.common.addRefreshErrorItem
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.kotlinx.priceString
import java.time.Instant
import java.util.concurrent.TimeUnit

/**
 * Built from Instant.now() and an instant one day later, so its dates depend on when this file's
 * class is first loaded.
 */
internal val TEST_ITEM = DtoAccountItem(
    Instant.now(),
    Instant.now().plusMillis(TimeUnit.DAYS.toMillis(1)),
    "for testing",
    25.00,
    25.00,
)

@Composable
fun CreditAvailableList(
    pagingItems: LazyPagingItems<DtoAccountItem>,
    modifier: Modifier = Modifier,
    click: (DtoAccountItem) -> Unit = {},
    emptyContent: (@Composable LazyItemScope.() -> Unit) = {}
) {
    SwipeRefresh(
        state = rememberSwipeRefreshState(pagingItems.loadState.refresh is LoadState.Loading) {
            pagingItems.refresh()
        },
        modifier = modifier.fillMaxSize()
    ) {
        LazyColumn(modifier = Modifier.fillMaxSize().testTag("jane-available-list")) {
            // Both conditions are needed, so an empty list that is still waiting for its first
            // page does not flash the empty content.
            if (pagingItems.itemCount == 0 && pagingItems.loadState.append.endOfPaginationReached) {
                // A fixed key keeps the empty row's identity stable across recompositions.
                item("janeAvailableEmptyKey"){emptyContent()}
            }
            addRefreshErrorItem(pagingItems)
            items(pagingItems.itemCount) { index ->
                val item = pagingItems[index]
                // Items that have not loaded yet come back as null, and their slots render
                // nothing.
                item?.let {
                    CreditAvailableListItem(item = item, click = click)
                }
            }
            // Called after the rows so the append loading or error row sits at the bottom of the
            // list.
            addAppendStateItem(pagingItems)
            addPagingNavigationBarPadding(pagingItems)
        }
    }
}

@Composable
fun CreditAvailableListItem(
    item: DtoAccountItem,
    modifier: Modifier = Modifier,
    click: (DtoAccountItem) -> Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ConstraintLayout(
            Modifier
                .fillMaxWidth()
                .clickable { click(item) }
                .padding(horizontal = 16.dp, vertical = Dimens.spacing6)) {
            // One reference per Text, used below to place them relative to each other.
            val (balanceRef, descriptionRef, createdRef) = createRefs()

            Text(
                text = "+ ${item.balance.priceString}",
                Modifier.constrainAs(balanceRef) {
                    top.linkTo(parent.top)
                    // The amount is pinned to the top-right corner, and the other texts are laid
                    // out around it.
                    end.linkTo(parent.end)
                },
                style = JaneTypo.body1_Medium,
                color = JaneColors.success
            )

            Text(
                text = item.description ?: "",
                Modifier.constrainAs(descriptionRef) {
                    start.linkTo(parent.start)
                    top.linkTo(balanceRef.top)
                    // The description spans from the start edge to spacing2 before the amount, so
                    // long text wraps instead of running under it.
                    end.linkTo(balanceRef.start, Dimens.spacing2)
                    width = Dimension.fillToConstraints
                },
                style = JaneTypo.body1_Medium
            )

            // With both dates this gives "<created> <expires text>", with only an expiration date
            // it gives no leading space, and with neither it is an empty string.
            val dates = buildString {
                item.createdDate?.let { date ->
                    append(ShippingDisplayFormatter.SHORT_MONTH_YEAR_FORMATTER.format(date))
                }
                item.expirationDate?.let { date ->
                    val expDate = ShippingDisplayFormatter.SHORT_MONTH_YEAR_FORMATTER.format(date)
                    // The separator is added only when a created date was written first.
                    if (isNotEmpty()) append(" ")
                    append(stringResource(R.string.jane_credit_expires, expDate))
                }
            }

            Text(
                text = dates,
                Modifier.constrainAs(createdRef) {
                    // The date line sits 4dp below the description and takes the same width, so it
                    // also stays clear of the amount.
                    top.linkTo(descriptionRef.bottom, 4.dp)
                    start.linkTo(descriptionRef.start)
                    end.linkTo(descriptionRef.end)
                    width = Dimension.fillToConstraints
                },
                color = JaneColors.textTertiary,
                style = MaterialTheme.typography.caption
            )
        }
        // The 16dp start inset matches the row's horizontal padding, so the divider lines up with
        // the text.
        Divider(
            color = JaneColors.gray4,
            modifier = Modifier.padding(start = 16.dp)
        )
    }
}

@Composable
fun CreditEmpty(modifier: Modifier = Modifier, text: String = stringResource(R.string.jane_credit_empty)) {
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = Dimens.spacing6),
        textAlign = TextAlign.Center
    )
}
