/*
 * Renders one row of the order history list in Jetpack Compose: a header with the order's
 * placed-on month and paid total, then one block per suborder, then a closing divider.
 * OrderHistoryListItem lays out the header and passes each suborder to SubOrderHistoryListItem. It
 * wraps the per-suborder share callback so the caller receives both the parent order and the
 * tapped suborder. SubOrderHistoryListItem picks a status line from the suborder's status and
 * shows the product image with a colored status badge and a share button. The top-level sample
 * orders and suborders are built by copying DtoSubOrder and DtoOrder values.
 */
package com.prirotec.android.ui.orders.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoOrderPaymentMethod
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.api.services.dto.DtoSubOrderItem
import com.prirotec.android.core.ui.common.DashDivider
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.common.OutlineSecondaryButton
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.utils.ext.isRefundedOrCancelled
import com.prirotec.android.core.utils.ext.orderStatus
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.kotlinx.getThemeColor

import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Base suborder that the other sample values copy; its constructor arguments are positional, so
 * each one's meaning follows DtoSubOrder's parameter order.
 */
val SUBORDER1 = DtoSubOrder(
    0L, 0L, 19.99, 0.0, 3.99, 0.0, 0.0, 0.0, 25.41, 0.0, 25.41, 0.0, 0.0, 0.0, 0.0, 0.0,
    null, 45073L, "Example Apparel", "support@apparel.example", false, false, "Processing", "Cancelled",
    null, null, null, null, null, null, null, 3.4, null, null, false, false, null,
    listOf(
        DtoSubOrderItem(0L, 0L, null, "Valentine Sweatshirts | Youth + Adult", 1, 0, 0.0, 0.0, 0.0, null, false)
    )
)

/**
 * Instant.now() runs once, when the file's top-level values are first initialized, so shipsByDate
 * is one day after that moment, not after each use.
 */
private val PROCESSING_SUBORDER = SUBORDER1.copy(
    suborderStatus = "Processing",
    shippingStatus = "Processing",
    shipsByDate = Instant.now().plus(1, ChronoUnit.DAYS),
)

/**
 * Adds tracking data and a delivered status on top of SUBORDER1; every other field, including the
 * single item list, comes from the base.
 */
private val DELIVERED_SUBORDER = SUBORDER1.copy(
    suborderStatus = "Delivered",
    shippingStatus = "Delivered",
    trackingNumber = "123456789",
    trackingUrl = "https://shop.example/",
    carrier = "UPS",
    shipsByDate = Instant.now().plus(1, ChronoUnit.DAYS),
)

/**
 * Any DtoOrder parameters not passed here take their declared defaults.
 */
val TEST_CANCELLED_ORDER = DtoOrder(
    0L,
    Instant.now(),
    25.41,
    0.0,
    paymentMethod = DtoOrderPaymentMethod(
        lastFour = "PayPal",
        paymentMethodType = "buyer@payments.example",
        cardType = "PayPal"
    ),
    suborders = listOf(SUBORDER1),
)
/**
 * Overrides the leading fields positionally in DtoOrder's declared order, reusing several of the
 * cancelled order's values, and lists the same processing suborder twice so two suborder blocks
 * are drawn.
 */
val TEST_PROCESSING_ORDER = TEST_CANCELLED_ORDER.copy(
    TEST_CANCELLED_ORDER.orderId,
    TEST_CANCELLED_ORDER.createdDate,
    42.37,
    42.37,
    TEST_CANCELLED_ORDER.refundedTotal,
    TEST_CANCELLED_ORDER.subordersGrandTotal,
    -42.37,
    -42.37,
    0.0,
    0.0,
    suborders = listOf(PROCESSING_SUBORDER, PROCESSING_SUBORDER),
)

/**
 * When shareClick is null, taps on a suborder's share button do nothing, because the wrapped
 * lambda below calls it with ?.invoke.
 */
@Composable
fun OrderHistoryListItem(
    order: DtoOrder,
    modifier: Modifier = Modifier,
    shareClick: ((DtoOrder, DtoSubOrder) -> Unit)? = null,
) {
    val suborders = order.suborders
    // A null suborder list counts as zero, which feeds both the plurals lookup and the guard
    // further down.
    val subOrdersCount = suborders?.size ?: 0
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.testTag("orderHistoryListItemTag${order.orderId}"),
    ) {
        // 4 * 4.dp is 16.dp, used for the header's start and end padding.
        val padding = 4 * 4.dp
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(
                start = padding,
                end = padding,
                top = Dimens.spacing6,
                bottom = Dimens.spacing2,
            ),
        ) {
            // A null creation date leaves the visible date text empty.
            val placedOn = order.createdDate?.let(
                ShippingDisplayFormatter.SHORT_MONTH_YEAR_FORMATTER::format
            ) ?: ""
            // With two suborders, the plural form for 2 is chosen and 2 is also its format
            // argument; the result is appended after the placed-on string to form the spoken
            // label.
            val placedOnDesc = LocalContext.current.resources.getQuantityString(
                R.plurals.num_products,
                subOrdersCount,
                subOrdersCount
            ).let { "${stringResource(R.string.order_placed_on, placedOn)}, $it" }

            // The weight gives the date all the width left over, which pushes the total to the
            // row's end.
            Text(
                style = JaneTypo.body1_Medium,
                text = placedOn,
                modifier = Modifier
                    .weight(1f)
                    .semantics(mergeDescendants = false) {
                        contentDescription = placedOnDesc
                    },
            )

            // run only scopes the total's locals to this block.
            run {
                val orderTotal = order.effectivePaidTotal
                // A total of zero or less shows the free label, unless the order counts as
                // refunded or cancelled; then even 0.0 goes through getPriceString.
                val free = orderTotal <= 0 && !order.isRefundedOrCancelled
                val costDescription = if (free) {
                    stringResource(R.string.layout_checkout_free)
                } else {
                    orderTotal.getPriceString()
                }

                // Screen readers hear the order-total label before the amount, while the screen
                // shows only the amount.
                val costDesc = "${stringResource(R.string.order_total)} $costDescription"
                Text(
                    text = costDescription,
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        contentDescription = costDesc
                    },
                    style = JaneTypo.body1_Medium,
                )
            }
        }

        // The count handles the empty list, and the null check lets the compiler smart-cast
        // suborders to non-null inside.
        if (subOrdersCount > 0 && suborders != null) {
            // 16.dp, used for the column's vertical gaps and padding and for each suborder's side
            // padding.
            val divierSpacing = 4 * 4.dp
            Column(
                verticalArrangement = Arrangement.spacedBy(divierSpacing),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(top = divierSpacing, bottom = divierSpacing)
            ) {
                suborders.forEachIndexed { index, suborder ->
                    if (index > 0) {
                        // Dashed dividers appear only between suborders; as children of the
                        // spacedBy column, they also get the 16.dp gap on both sides.
                        DashDivider(color = JaneColors.gray4)
                    }

                    // The one-argument callback is adapted to the two-argument one by capturing
                    // the enclosing order.
                    SubOrderHistoryListItem(
                        suborder, modifier = Modifier.padding(start = divierSpacing, end = divierSpacing),
                        shareClick = { newOrder -> shareClick?.invoke(order, newOrder) })
                }
            }
        }
        // Drawn for every order, including one without suborders, so rows stay separated.
        Divider(color = JaneColors.gray4)
    }
}

/**
 * Draws the image with a status badge on the left, and the product name, status line and share
 * button on the right; shareClick defaults to a no-op.
 */
@Composable
fun SubOrderHistoryListItem(
    subOrder: DtoSubOrder,
    modifier: Modifier = Modifier,
    shareClick: ((DtoSubOrder) -> Unit) = {},
) {
    val padding = Dimens.spacing2
    // The returned status is an enum whose ordinal, display name, icon and colors drive the rest
    // of this function.
    val statusDisplay = subOrder.orderStatus

    // Dated status line for the statuses that have one; the rest fall back to the status name
    val date = when (statusDisplay.ordinal) {
        // ships-by or electronic delivery date
        2 -> subOrder.shipsByDate?.let {
            // A null shipsByDate makes this branch null, so the status name is shown instead;
            // electronic delivery only swaps the string resource.
            stringResource(
                if (subOrder.isDeliveredElectronically) R.string.order_est_electronic_delivery_date
                else R.string.order_est_ship_by_date,
                ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(it)
            )
        }
        // shipped date (or status name) followed by the estimated delivery date
        3 -> buildString {
            // Unlike the other branches, this one never yields null: without a shipped date it
            // starts with the status name itself.
            val shippedDate = subOrder.shippedDate
            append(
                if (shippedDate == null) {
                    stringResource(statusDisplay.displayName)
                } else {
                    stringResource(
                        R.string.order_shipped_date,
                        ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(shippedDate)
                    )
                }
            )
            val estDeliveryDate = subOrder.estimatedDeliveryDate
            // The pipe and estimate are appended only when an estimate exists; a shipped suborder
            // with no estimate shows just the shipped-date text.
            if (estDeliveryDate != null) {
                append(" ")
                append(stringResource(R.string.concat_pipe))
                append(" ")
                append(
                    stringResource(
                        R.string.order_est_delivery_date,
                        ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(estDeliveryDate)
                    )
                )
            }
        }
        // delivered date
        4 -> subOrder.deliveredDate?.let {
            stringResource(R.string.order_delivered_date, ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(it))
        }
        // gift card delivery date
        5 -> subOrder.giftCardDeliveryDate?.let {
            stringResource(R.string.order_deliver_on_date, it.format(ShippingDisplayFormatter.DAY_WEEK_FORMATTER))
        }
        // gift card delivered date
        6 -> subOrder.giftCardDeliveryDate?.let {
            // Reads the same giftCardDeliveryDate as the previous branch, so the two differ only
            // in the resource used to word it.
            stringResource(R.string.order_delivered_date, it.format(ShippingDisplayFormatter.DAY_WEEK_FORMATTER))
        }
        else -> null
    }
    // Statuses with no dated branch, and dated branches whose date is null, fall back to the
    // status's display name.
    val status = date ?: stringResource(statusDisplay.displayName)

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier,
    ) {
        // Read once and reused for both theme color lookups on the badge.
        val context = LocalContext.current
        Box(contentAlignment = Alignment.TopStart) {
            // A null image URL becomes an empty string; the third positional argument is false for
            // gift cards.
            JaneImage(
                url = subOrder.imageUrl ?: "",
                modifier = Modifier
                    .size(91.dp, 83.dp)
                    .padding(end = padding)
                    .clip(shape = RoundedCornerShape(4.dp)),
                !subOrder.isGiftCard
            )
            // The badge sits on the image's top-right corner, with black and white passed as the
            // default colors for the theme lookups. Because the padding comes after the
            // background, it shrinks the drawn icon while the 24.dp circle keeps its full size.
            Icon(
                painter = painterResource(id = statusDisplay.icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(
                        color = Color(
                            context.getThemeColor(
                                statusDisplay.color,
                                Color.Black.toArgb()
                            )
                        )
                    )
                    .padding(padding),
                tint = Color(
                    context.getThemeColor(
                        statusDisplay.primaryTextColor,
                        Color.White.toArgb()
                    )
                )
            )
        }
        // weight(1f) gives the text column the width left after the image; its end padding is
        // 16.dp.
        Column(
            verticalArrangement = Arrangement.spacedBy(padding),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .padding(start = padding, end = 4 * 4.dp)
        ) {
            Text(
                text = subOrder.productName ?: "",
                style = JaneTypo.body1_Medium,
                lineHeight = Dimens.textLineHeight
            )
            Text(
                text = status,
                color = JaneColors.textTertiary,
                style = MaterialTheme.typography.body2,
                lineHeight = Dimens.textLineHeight
            )

            // The fixed 50 by 58 dp size includes the vertical padding, and PaddingValues() passes
            // zero content padding around the 24.dp icon.
            OutlineSecondaryButton(
                onClick = { shareClick(subOrder) },
                modifier = Modifier
                    .size(50.dp, 58.dp)
                    .padding(top = padding, bottom = padding),
                contentPadding = PaddingValues()
            ) {
                // Fully qualified so that it uses the project's Icon component rather than the
                // androidx material Icon imported above.
                com.prirotec.android.ui.base.components.Icon(
                    painter = painterResource(id = R.drawable.filled_share_24),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}
