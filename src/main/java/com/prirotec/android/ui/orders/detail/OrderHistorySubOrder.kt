/*
 * Renders the detail card for one sub-order in an order history screen as a Jetpack Compose
 * column. OrderHistorySubOrder is the entry point and reads everything from a single DtoSubOrder.
 * It stacks a tappable header (OrderHistorySubOrderTop), a coloured status banner
 * (OrderHistorySubOrderStatus) and then sections that appear only for certain statuses or when
 * certain fields are present. Most lines are label/value pairs drawn by OrderHistoryDetailRow.
 * Action rows are drawn by OrderHistorySubOrderBtn. Taps are passed to the nullable callbacks
 * given by the caller, so a missing callback turns that tap into a no-op.
 */
package com.prirotec.android.ui.orders.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.core.order.OrderStatus
import com.prirotec.android.core.ui.common.DashDivider
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.utils.ext.orderStatus
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.kotlinx.displayName
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.kotlinx.getThemeColor

import kotlin.math.abs

/**
 * Draws one line with the label on the left, an optional icon after it, and the value pushed to
 * the right edge. A null label or text is shown as an empty string, so the row keeps its height
 * when data is missing.
 */
@Composable
fun OrderHistoryDetailRow(
    label: String?,
    text: String?,
    modifier: Modifier = Modifier,
    labelColor: Color = JaneColors.textTertiary,
    style: TextStyle = MaterialTheme.typography.body2,
    labelIcon: @Composable (RowScope.() -> Unit)? = null
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2Small),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        Text(
            text = label.orEmpty(),
            color= labelColor,
            style = style,
        )
        // The icon lambda runs with the Row as its receiver, so it can use RowScope modifiers such
        // as weight or align.
        labelIcon?.invoke(this)
        // The weighted spacer takes whatever width the unweighted texts leave, which right-aligns
        // the value; if both texts are long, the spacer can shrink to zero width.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = text.orEmpty(),
            style = style
        )
    }
}

/**
 * Lays out the sections top to bottom. The optional ship-by, tracking, items, gift-card-dependent
 * and money rows are decided by separate conditions on subOrder, so they can appear in any
 * combination. The test tag ends with the sub-order id; for example, suborderId 42 gives
 * "orderDetailsSubOrderTestPrefix42".
 */
@Composable
fun OrderHistorySubOrder(
    subOrder: DtoSubOrder,
    modifier: Modifier = Modifier,
    subOrderClick: ((subOrder: DtoSubOrder) -> Unit)? = null,
    cancelClick: ((subOrder: DtoSubOrder) -> Unit)? = null,
    reviewClick: ((subOrder: DtoSubOrder) -> Unit)? = null,
    urlClick: ((url: String, text: String) -> Unit)? = null,
    contactClick: ((subOrder: DtoSubOrder) -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("orderDetailsSubOrderTestPrefix${subOrder.suborderId}"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole header is clickable even when subOrderClick is null; in that case the tap
        // shows feedback but does nothing.
        OrderHistorySubOrderTop(
            subOrder,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { subOrderClick?.invoke(subOrder) }
        )

        OrderHistorySubOrderStatus(
            subOrder,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(Dimens.spacing2))

        // The ship-by details appear only while the sub-order is processing; the
        // ship-no-later-than row is shown even when shipsByDate is null, and then its value is
        // empty.
        if (subOrder.orderStatus == OrderStatus.PROCESSING) {
            OrderHistoryDetailRow(
                label = stringResource(R.string.ship_no_later_than),
                text = subOrder.shipsByDate?.let { ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(it) },
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            )
            // The average ship time row is added only when the value is present.
            subOrder.averageShipTime?.let {
                // A new ShippingDisplayFormatter is created from the current context on every
                // recomposition of this branch.
                OrderHistoryDetailRow(
                    label = stringResource(R.string.ship_average),
                    text = ShippingDisplayFormatter(LocalContext.current).getAverageShipDuration(it),
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = Dimens.spacing3)
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            DashDivider(
                modifier = Modifier.padding(start = 16.dp),
                color = JaneColors.gray4
            )
        }

        // The tracking row needs a non-gift-card sub-order with both carrier and tracking number
        // non-empty; the same condition is used for the track-package button below, so the two
        // always appear together.
        if (!subOrder.isGiftCard && !subOrder.carrier.isNullOrEmpty() && !subOrder.trackingNumber.isNullOrEmpty()) {
            // The title is resolved here because stringResource is composable and cannot be called
            // inside the click lambda.
            val trackTitle = stringResource(R.string.track_package)
            OrderHistoryDetailRow(
                label = subOrder.carrier,
                text = subOrder.trackingNumber,
                modifier = Modifier
                    .clickable {
                       // A null trackingUrl makes the tap do nothing, even though the row itself
                       // still shows.
                       subOrder.trackingUrl?.let { urlClick?.invoke(it, trackTitle) }
                    }
                    .padding(16.dp))
            DashDivider(
                modifier = Modifier.padding(start = 16.dp),
                color = JaneColors.gray4
            )
        }

        // The order number row shows suborderId, and sits together with the seller and email rows,
        // which are always shown.
        OrderHistoryDetailRow(
            label = stringResource(R.string.order_hash),
            text = subOrder.suborderId.toString(),
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp
            )
        )

        OrderHistoryDetailRow(
            label = stringResource(R.string.seller),
            text = subOrder.sellerCompanyName.displayName(),
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = Dimens.spacing3
            )
        )

        OrderHistoryDetailRow(
            label = stringResource(R.string.email),
            text = subOrder.sellerEmail,
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = Dimens.spacing3
            )
        )

        Spacer(modifier = Modifier.height(16.dp))
        DashDivider(
            modifier = Modifier.padding(start = 16.dp),
            color = JaneColors.gray4
        )

        // The item list and the divider after it are drawn only when items is non-null and
        // non-empty.
        subOrder.items?.takeIf { it.isNotEmpty() }?.also {
            OrderHistorySubOrderVariants(
                items = it,
                modifier = Modifier.fillMaxWidth()
            )
            DashDivider(
                modifier = Modifier.padding(start = 16.dp),
                color = JaneColors.gray4
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        // Gift cards show no shipping or tax lines.
        if (!subOrder.isGiftCard) {
            OrderHistoryDetailRow(
                label = stringResource(R.string.shipping),
                text = subOrder.effectiveShippingTotal.getPriceString(),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = Dimens.spacing3)
                    .testTag("orderDetailsSubOrderShippingTag")
            )
            OrderHistoryDetailRow(
                label = stringResource(R.string.tax),
                text = subOrder.effectiveTaxTotal.getPriceString(),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = Dimens.spacing3)
                    .testTag("orderDetailsSubOrderTaxTag")
            )
        }

        // The credit line is hidden when the adjustment is exactly 0.0; any other value, including
        // a negative one, is formatted with its own sign.
        subOrder.effectiveJaneCreditAdjustment.takeIf { it != 0.0 }?.also {
            OrderHistoryDetailRow(
                label = stringResource(R.string.jane_credit),
                text = it.getPriceString(),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = Dimens.spacing3)
                    .testTag("orderDetailsSubOrderCreditTag")
            )
        }

        // The refund line appears only for a positive refundedTotal and is shown negated so it
        // reads as a deduction; for example, 12.5 is formatted from -12.5.
        subOrder.refundedTotal.takeIf { it > 0.0 }?.also {
            OrderHistoryDetailRow(
                label = stringResource(R.string.refund),
                text = (-abs(it)).getPriceString(),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = Dimens.spacing3)
                    .testTag("orderDetailsSubOrderRefundTag")
            )
        }

        // The total uses the onSurface label colour and medium body text so it stands out from the
        // grey-labelled lines above it.
        OrderHistoryDetailRow(
            label = stringResource(R.string.total),
            text = subOrder.effectivePaidTotal.getPriceString(),
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = Dimens.spacing3)
                .testTag("orderDetailsSubOrderTotalTag"),
            labelColor = MaterialTheme.colors.onSurface,
            style = JaneTypo.body2_Medium
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The action area starts here. Every button is followed by a full-width divider, and the
        // contact button is always present.
        Divider(color = JaneColors.gray4)
        // Repeats the tracking-row condition, so the track-package button appears exactly when the
        // tracking row above does.
        if (!subOrder.isGiftCard && !subOrder.carrier.isNullOrEmpty() && !subOrder.trackingNumber.isNullOrEmpty()) {
            val trackTitle = stringResource(R.string.track_package)
            OrderHistorySubOrderBtn(
                text = trackTitle,
                onClick = { subOrder.trackingUrl?.let { urlClick?.invoke(it, trackTitle) } }
            )
            Divider(color = JaneColors.gray4)
        }
        OrderHistorySubOrderBtn(
            text = stringResource(R.string.order_contact_jane),
            onClick = { contactClick?.invoke(subOrder) }
        )

        Divider(color = JaneColors.gray4)
        // The review button depends only on the isReviewable flag.
        if (subOrder.isReviewable) {
            OrderHistorySubOrderBtn(
                text = stringResource(R.string.review_product),
                onClick = { reviewClick?.invoke(subOrder) }
            )
            Divider(color = JaneColors.gray4)
        }
        // The cancel button depends only on the canCancel flag.
        if (subOrder.canCancel) {
            OrderHistorySubOrderBtn(
                text = stringResource(R.string.cancel_order),
                onClick = { cancelClick?.invoke(subOrder) }
            )
            Divider(color = JaneColors.gray4)
        }
    }
}

/**
 * Draws a full-width action row with text and a trailing chevron. clickable comes before padding,
 * so the padded area is part of the tap target.
 */
@Composable
fun OrderHistorySubOrderBtn(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
){
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = Dimens.spacing6)
    ) {
        // The text takes all remaining width, which keeps the chevron pinned to the end.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = JaneColors.tertiary,
            style = JaneTypo.body1_Medium
        )
        // The chevron has no content description, so accessibility services read only the text.
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right),
            contentDescription = null,
            tint = JaneColors.colorControlNormal,
        )
    }
}

/**
 * Builds the status banner. Its background and foreground colours come from theme attributes named
 * by the OrderStatus value, with black and white passed to getThemeColor as the default values.
 * The text is assembled per status from the date that fits that status, and the plain status name
 * is used when that date is null.
 */
@Composable
fun OrderHistorySubOrderStatus(
    subOrder: DtoSubOrder,
    modifier: Modifier = Modifier,
){
    val context = LocalContext.current
    val statusId = subOrder.orderStatus
    val statusColor = Color(context.getThemeColor(statusId.color, Color.Black.toArgb()))
    val statusPrimaryTextColor = Color(context.getThemeColor(statusId.primaryTextColor, Color.White.toArgb()))
    val statusText = statusId.displayName
    val formateText = buildString {
        when(statusId) {
            // For processing, only electronically delivered sub-orders with a shipsByDate get the
            // estimated electronic delivery wording; every other case falls back to the status
            // name.
            OrderStatus.PROCESSING -> {
                append(
                    if (subOrder.isDeliveredElectronically) {
                        subOrder.shipsByDate?.let {
                            stringResource(R.string.order_est_electronic_delivery_date, ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(it))
                        } ?: stringResource(statusText)
                    } else {
                        stringResource(statusText)
                    }
                )
            }
            OrderStatus.SHIPPED -> {
                // also returns the non-null date, so the run branch runs only when shippedDate is
                // null.
                subOrder.shippedDate?.also {
                    append(stringResource(R.string.order_shipped_date, ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(it)))
                } ?: run {
                    append(stringResource(statusText))
                }
                // When an estimated delivery date exists, it is appended as a space, the
                // middle-dot string, a space and then the estimated-delivery text. This gives, for
                // example, the shipped-date text followed by the delivery estimate on one line.
                subOrder.estimatedDeliveryDate?.let {
                    append(" ")
                    append(stringResource(R.string.middle_dot))
                    append(" ")
                    append(stringResource(R.string.order_est_delivery_date, ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(it)))
                }
            }
            // For delivered sub-orders, the delivered-date text is used when deliveredDate is set,
            // otherwise the status name.
            OrderStatus.DELIVERED -> {
                subOrder.deliveredDate?.also {
                    append(stringResource(R.string.order_delivered_date, ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(it)))
                } ?: run {
                    append(stringResource(statusText))
                }
            }
            // Processing gift cards use the deliver-on wording with giftCardDeliveryDate.
            OrderStatus.PROCESSING_GIFT_CARD -> {
                subOrder.giftCardDeliveryDate?.also {
                    append(stringResource(R.string.order_deliver_on_date, ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(it)))
                } ?: run {
                    append(stringResource(statusText))
                }
            }
            // E-gift cards use the same giftCardDeliveryDate but with the delivered wording.
            OrderStatus.EGIFT_CARD -> {
                subOrder.giftCardDeliveryDate?.also {
                    append(stringResource(R.string.order_delivered_date, ShippingDisplayFormatter.DAY_WEEK_FORMATTER.format(it)))
                } ?: run {
                    append(stringResource(statusText))
                }
            }
            else -> {
                // Any other status shows only its display name.
                append(stringResource(statusText))
            }
        }
    }

    // background is applied before padding, so the colour fills the padded area as well as the
    // content.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.background(statusColor)
            .padding(
                horizontal = Dimens.spacing3,
                vertical = Dimens.spacing2
            ).testTag("orderDetailsSubOrderStatusTag")
    ) {
        // The icon is 14dp and tinted with the same colour as the text, so both read against the
        // status background.
        Icon(
            painterResource(statusId.icon),
            contentDescription = stringResource(R.string.order_status),
            tint = statusPrimaryTextColor,
            modifier = Modifier.size(14.dp)
        )
        Spacer(modifier = Modifier.width(Dimens.spacing2))
        Text(
            text = formateText,
            color = statusPrimaryTextColor,
            lineHeight = Dimens.textLineHeight,
            style = JaneTypo.body2_Medium
        )
    }
}

/**
 * Draws the header with a 64dp image clipped to 4dp corners, the product name and a chevron. A
 * null imageUrl is passed on as an empty string, and a null productName is shown as empty text.
 */
@Composable
fun OrderHistorySubOrderTop(
    subOrder: DtoSubOrder,
    modifier: Modifier = Modifier,
){
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.padding(horizontal = 16.dp, vertical = Dimens.spacing6)
    ) {
        JaneImage(
            url = subOrder.imageUrl ?: "",
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(4.dp)),
        )
        Spacer(modifier = Modifier.width(16.dp))
        // The weighted name takes the space between the image and the chevron, so long names wrap
        // instead of pushing the chevron off screen.
        Text(
            text = subOrder.productName.orEmpty(),
            modifier = Modifier.weight(1f),
            lineHeight = Dimens.textLineHeight,
            style = JaneTypo.body1_Medium
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right),
            contentDescription = null,
            tint = JaneColors.colorControlSecondary,
        )
    }
}
