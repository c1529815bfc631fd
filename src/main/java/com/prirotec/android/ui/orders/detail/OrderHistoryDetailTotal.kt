/*
 * Renders the price summary footer of an order detail screen as a column of label and amount rows
 * between two dividers. OrderHistoryDetailTotal reads amounts from the DtoOrder, including the
 * serviceFee and serviceFeeTax extension properties. It shows the subtotal, service fee, fee tax
 * and refund rows only when their amount is positive, and it always ends with the order total row.
 * The fee and tax rows share one clickable column that forwards taps to the optional
 * serviceFeeClick callback. OrderHistoryServiceFeeIcon is drawn on the fee row.
 */
package com.prirotec.android.ui.orders.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.utils.ext.isRefundedOrCancelled
import com.prirotec.android.core.utils.ext.serviceFee
import com.prirotec.android.core.utils.ext.serviceFeeTax
import com.prirotec.android.kotlinx.getPriceString

/**
 * Total Text
 */
@Composable
fun OrderHistoryDetailTotal(order: DtoOrder, modifier: Modifier = Modifier, serviceFeeClick: (() -> Unit)? = null) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 16.dp)
    ) {
        Divider(color = JaneColors.gray4)
        Spacer(modifier = Modifier.height(16.dp))

        // A subtotal of zero or below hides the row entirely rather than showing a zero price.
        if (order.subordersGrandTotal > 0.0) {
            OrderHistoryDetailRow(
                stringResource(id = R.string.subtotal),
                order.subordersGrandTotal.getPriceString(),
                Modifier
                    .padding(horizontal = 16.dp, vertical = Dimens.spacing2)
                    .testTag("orderHistoryDetailsFooterSubTotalTag"),
                MaterialTheme.colors.onSurface,
                JaneTypo.body2_Medium
            )
        }

        if (order.serviceFee > 0.0) {
            // The click area spans both the fee and fee tax rows. When serviceFeeClick is null,
            // the column still takes taps but nothing happens.
            Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top, modifier = Modifier.clickable {
                serviceFeeClick?.invoke()
            }) {
                OrderHistoryDetailRow(
                    stringResource(id = R.string.service_fee),
                    order.serviceFee.getPriceString(),
                    Modifier
                        .padding(horizontal = 16.dp, vertical = Dimens.spacing2)
                        .testTag("orderHistoryDetailsFooterFeeTag"),
                    MaterialTheme.colors.onSurface,
                    JaneTypo.body2_Medium
                ) {
                    // The icon is passed as the row's trailing content lambda, so it appears only
                    // on the fee row and not on the tax row.
                    OrderHistoryServiceFeeIcon()
                }

                // The tax row is nested inside the fee check, so a positive tax is never shown
                // when the service fee itself is zero.
                if(order.serviceFeeTax > 0.0 ) {
                    OrderHistoryDetailRow(
                        stringResource(id = R.string.service_fee_tax),
                        order.serviceFeeTax.getPriceString(),
                        Modifier
                            .padding(horizontal = 16.dp, vertical = Dimens.spacing2)
                            .testTag("orderHistoryDetailsFooterFeeTaxTag") ,
                        MaterialTheme.colors.onSurface,
                        JaneTypo.body2_Medium
                    )
                }
            }
        }

        // Refunds are shown as a negative amount
        if (order.refundedTotal > 0.0) {
            // The amount is negated before formatting, so a refundedTotal of 5.0 is passed to
            // getPriceString as -5.0.
            OrderHistoryDetailRow(
                stringResource(id = R.string.refund),
                (-order.refundedTotal).getPriceString(),
                Modifier
                    .padding(horizontal = 16.dp, vertical = Dimens.spacing2)
                    .testTag("orderHistoryDetailsFooterRefundTag"),
                MaterialTheme.colors.onSurface,
                JaneTypo.body2_Medium
            )
        }

        val effectiveGrandTotal = order.effectiveGrandTotal
        // The free label replaces the price only when the total is at or below zero and the order
        // is not refunded or cancelled. With a total of 0.0 on a live order, the free string is
        // shown. With the same total on a cancelled order, the formatted 0.0 price is shown
        // instead.
        val isFree = effectiveGrandTotal <= 0.0 && !order.isRefundedOrCancelled
        val orderTotalString = if (isFree) {
            stringResource(R.string.layout_checkout_free)
        } else {
            effectiveGrandTotal.getPriceString()
        }

        OrderHistoryDetailRow(
            stringResource(id = R.string.order_total),
            orderTotalString,
            Modifier
                .padding(horizontal = 16.dp, vertical = Dimens.spacing2)
                .testTag("orderHistoryDetailsFooterTotalTag"),
            MaterialTheme.colors.onSurface,
            JaneTypo.body2_Medium
        )

        Spacer(modifier = Modifier.height(16.dp))
        Divider(color = JaneColors.gray4)
    }
}

/**
 * The size is applied after the caller's modifier. A null contentDescription leaves the icon
 * unlabelled for accessibility services. Taps on it are handled by the enclosing clickable column,
 * not by the icon.
 */
@Composable
fun OrderHistoryServiceFeeIcon(modifier: Modifier = Modifier) {
    Icon(
        painter = painterResource(R.drawable.ic_info_circle),
        contentDescription = null,
        modifier = modifier.size(16.dp),
        tint = JaneColors.colorControlNormal,
    )
}
