/*
 * Renders the profile screen's order-history section from a Paging source. It draws a settings row
 * that opens the full order list, a fixed-height horizontal strip of up to ten loaded orders, and
 * a fallback button over the strip when nothing is loaded or loading failed. OrderHistoryList
 * reads the paging snapshot and load states, passes each item to OrderItem and the states to
 * EmptyOrderButton, and turns taps into ProfileNav events for the caller.
 */
package com.prirotec.android.core.account.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.common.SettingOption
import com.prirotec.android.core.ui.common.mainButtonColors
import com.prirotec.android.core.ui.common.outlineStroke
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.shapes
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.R

/**
 * Serves as both the strip's height and each tile's width and height, so tiles are squares that
 * fill the strip vertically.
 */
val ORDERS_HEIGHT = 104.dp

@Composable
fun EmptyOrderButton(
    isEmpty: Boolean,
    isLoading: Boolean,
    isError: Boolean,
    isEndOfList: Boolean,
    onRefresh: () -> Unit = {},
) {
    // The button shows whenever the list is empty, even while the first load is still running, and
    // also over a non-empty list once a refresh has failed. Example: empty, loading, no error
    // gives a blank button; two items, not loading, error gives the failure text over the tiles.
    if (isEmpty || (!isLoading && isError)) {
        BaseButton(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .fillMaxSize(),
            stroke = if (isError) outlineStroke() else null,
            shape = shapes.large,
            colors = mainButtonColors(
                colorResource(R.color.profile_empty_back),
                surface = colorResource(R.color.profile_empty_back),
            ),
            onClick = onRefresh,
        ) {
            // The message only appears once loading has finished at the end of the list, or on error
            if (!isLoading && isEndOfList || isError) {
                Text(
                    text =
                        if (isError) stringResource(id = R.string.profile_failed_orders)
                        else stringResource(id = R.string.profile_no_orders),
                    color = JaneColors.textTertiary,
                )
                // The icon appears only with the failure text, while a click calls onRefresh in
                // every shown state.
                if (isError) {
                    Icon(
                        painterResource(R.drawable.ic_processing),
                        null,
                        modifier = Modifier
                            .padding(start = Dimens.spacing2)
                            .size(18.dp),
                        tint = JaneColors.colorControlSecondary,
                    )
                }
            }
        }
    }
}

@Composable
fun OrderHistoryList(
    pagingItems: LazyPagingItems<ProfileOrderData>,
    onNavClick: (ProfileNav) -> Unit = {},
) {
    SettingOption(
        modifier = Modifier.testTag("ordersProfileTestTag"),
        icon = R.drawable.ic_box_alt,
        title = stringResource(R.string.profile_orders),
        subTitle = stringResource(R.string.profile_orders_desc),
    ) {
        onNavClick(ProfileNav.Orders)
    }
    // Box stacks its children, so EmptyOrderButton, declared after the row, draws on top of it
    // within the same area.
    Box(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(bottom = 16.dp)
            .height(ORDERS_HEIGHT),
        contentAlignment = Alignment.TopStart,
    ) {
        LazyRow(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2),
            contentPadding = PaddingValues(horizontal = Dimens.spacing3),
        ) {
            // Placeholders are dropped and at most ten items are kept. Reading the snapshot
            // instead of indexing pagingItems does not prompt Paging to fetch more, so the row
            // shows only what is already loaded.
            val items = pagingItems.itemSnapshotList.toList().filterNotNull().take(10)
            // Keys must be unique within the row, so two entries sharing a suborderId would be
            // rejected by the lazy layout.
            items(
                count = items.size,
                key = { items[it].subOrder.suborderId },
            ) {
                val orderData = items[it]
                OrderItem(orderData) {
                    // Here it is the clicked ProfileOrderData handed back by OrderItem, not the
                    // row index; orderId is null when the item has no order.
                    onNavClick(ProfileNav.OrderClick(it.order?.orderId, it.subOrder.suborderId))
                }
            }
        }
        // Emptiness comes from itemCount, loading and error from the refresh state only, and end
        // of list from the append state.
        EmptyOrderButton(
            pagingItems.itemCount == 0,
            pagingItems.loadState.refresh is LoadState.Loading,
            pagingItems.loadState.refresh is LoadState.Error,
            pagingItems.loadState.append.endOfPaginationReached,
            pagingItems::refresh
        )
    }
}

@Composable
fun OrderItem(data: ProfileOrderData, onOrderItemClick: (ProfileOrderData) -> Unit = {}) {
    Box(
        modifier = Modifier.size(ORDERS_HEIGHT),
        contentAlignment = Alignment.TopStart,
    ) {
        val imageUrl = data.subOrder.imageUrl
        val isImageVisible = !data.subOrder.isGiftCard
        val status = data.status
        val statusLabel = stringResource(R.string.order_status)
        val statusName = stringResource(status.displayName)
        JaneImage(
            url = imageUrl ?: "",
            modifier = Modifier
                .semantics(false) {
                    // The tile announces product name and status together, since the status badge
                    // has no description of its own.
                    contentDescription = "${data.subOrder.productName} $statusLabel $statusName"
                }
                .fillMaxSize()
                .clickable {
                    onOrderItemClick(data)
                }
                .padding(4.dp)
                .align(Alignment.BottomStart)
                .clip(shapes.medium),
            shouldShowBrand = isImageVisible,
        )
        val localContext = LocalContext.current
        // Drawn after the image, the badge sits on top at the top-end corner. Clip comes before
        // background so the fill is circular, and the padding after it insets the icon inside the
        // coloured circle.
        Image(
            painter = painterResource(status.icon),
            null,
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(Color(localContext.getThemeColor(status.color, 0)))
                .padding(Dimens.spacing2)
                .align(Alignment.TopEnd),
            colorFilter =
                ColorFilter.tint(
                    Color(
                        localContext.getThemeColor(
                            status.primaryTextColor,
                            0,
                        )
                    )
                ),
        )
    }
}
