/*
 * Shows a paged, pull-to-refresh history of credit entries as rows of description, date and signed
 * amount. The list composable wraps a lazy column in a swipe refresh. Its spinner follows the
 * paging refresh state, and pulling refreshes the items. The column puts the refresh error item
 * first, then a row for each entry that is a credit history item, then the append state and
 * padding items. The row composable formats one entry and reports taps on its full-width row to
 * the caller.
 */
package com.prirotec.android.ui.orders.credit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.prirotec.android.api.services.dto.DtoCreditHistoryItem
import com.prirotec.android.api.services.enums.HistoryItemType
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
import kotlin.math.abs

/**
 * Fixed sample entry with a negative amount, so it takes the minus sign branch in the primary text
 * colour.
 */
internal val TEST_PURCHASE_ITEM = DtoCreditHistoryItem(
    Instant.now(), HistoryItemType.TYPE_PURCHASE, "Order of 2 items", 2, -12.50, 12.50, null,
)

/**
 * Fixed sample entry with a positive amount, so it takes the plus sign branch in the success
 * colour.
 */
internal val TEST_REFUND_ITEM = DtoCreditHistoryItem(
    Instant.now(), HistoryItemType.TYPE_REFUND, "Refund", 1, 25.00, 25.00, null,
)

/**
 * The history pages hold untyped entries; only credit history items get a row.
 */
@Composable
fun CreditHistoryList(
    items: LazyPagingItems<Any>,
    modifier: Modifier = Modifier,
    onClick: (DtoCreditHistoryItem) -> Unit = {},
) {
    // The spinner shows while the refresh load state is Loading, and a pull calls refresh on the
    // paging items.
    SwipeRefresh(
        state = rememberSwipeRefreshState(items.loadState.refresh is LoadState.Loading) {
            items.refresh()
        },
        modifier = modifier.fillMaxSize()
    ) {
        // The test tag lets UI tests find the list.
        LazyColumn(modifier = Modifier.fillMaxSize().testTag("jane-history-list")) {
            addRefreshErrorItem(items)
            // Reading items[index] is what lets the paging items fetch further pages while
            // scrolling. A null placeholder or an entry of another type emits nothing for that
            // slot.
            items(items.itemCount) { index ->
                (items[index] as? DtoCreditHistoryItem)?.let { item ->
                    CreditHistoryListItem(item = item, click = onClick)
                }
            }
            addAppendStateItem(items)
            addPagingNavigationBarPadding(items)
        }
    }
}

/**
 * Credits show in the success colour with a plus sign, charges with a minus sign.
 */
@Composable
fun CreditHistoryListItem(
    item: DtoCreditHistoryItem,
    modifier: Modifier = Modifier,
    click: (DtoCreditHistoryItem) -> Unit = {},
) {
    // A null amount counts as zero, which isn't below zero, so it shows with a plus sign in the
    // success colour.
    val amount = item.amount ?: 0.0
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the row takes clicks, so taps on the divider below it do nothing.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { click(item) }
                .padding(horizontal = 16.dp, vertical = Dimens.spacing6),
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2),
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1 gives the text column the width left after the amount, which keeps the
            // amount at the end of the row.
            Column(Modifier.weight(1f)) {
                Text(text = item.description ?: "", style = JaneTypo.body1_Medium)
                // A null date still shows an empty caption line rather than dropping it.
                Text(
                    text = item.createdDate?.let { ShippingDisplayFormatter.SHORT_MONTH_YEAR_FORMATTER.format(it) } ?: "",
                    color = JaneColors.textTertiary,
                    style = MaterialTheme.typography.caption
                )
            }
            // Sign and colour both follow amount below zero, and the price uses the absolute value
            // so the sign isn't doubled: -12.5 becomes "- " followed by the price text of 12.5.
            Text(
                text = (if (amount < 0) "- " else "+ ") + abs(amount).priceString,
                style = JaneTypo.body1_Medium,
                color = if (amount < 0) JaneColors.textPrimary else JaneColors.success
            )
        }
        // The divider starts at 16 dp, in line with the row's horizontal padding.
        Divider(
            color = JaneColors.gray4,
            modifier = Modifier.padding(start = 16.dp)
        )
    }
}
