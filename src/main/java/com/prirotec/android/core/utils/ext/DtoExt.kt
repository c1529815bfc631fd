package com.prirotec.android.core.utils.ext

import com.prirotec.android.api.database.deals.DealReviewMetrics
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.core.order.OrderStatus

val DealReviewMetrics.wouldRecommendPercent: Int?
    get() {
        val votes = customerRecommendsCount?.customersVoted ?: 0
        val recommends = customerRecommendsCount?.customersRecommend ?: 0

        // For example 7 recommends of 9 votes gives 77, since toInt truncates 77.7.
        return if (votes > 0 && reviewsTotalCount >= 5) {
            // show the percent only with votes and at least 5 reviews;
            // otherwise, show nothing at all
            ((recommends.toFloat() / votes.toFloat()) * 100).toInt()
        } else {
            null
        }
    }

/**
 * True only when every sub order is refunded in full or cancelled; it is also true when there are
 * no sub orders, including a null list.
 */
val DtoOrder.isRefundedOrCancelled: Boolean
    get() = suborders.orEmpty()
        .firstOrNull {
            // Finds the first sub order that is neither fully refunded nor cancelled.
            when (it.orderStatus) {
                OrderStatus.FINISHED_REFUND, OrderStatus.CANCELLED -> {
                    false
                }
                else -> true
            }
        } == null

// maps the refund and shipping state of a sub order to its status
val DtoSubOrder.orderStatus: OrderStatus
    get() = when (refundStatus) {
        "Pending" -> OrderStatus.PENDING_REFUND
        "Partial" -> OrderStatus.PARTIAL_REFUND
        "Completed" -> OrderStatus.FINISHED_REFUND
        else -> {
            // Refund status wins over shipping; with no refund match, cancellation is checked
            // before a null shipping status gives DEFAULT.
            when {
                suborderStatus == "Cancelled" -> OrderStatus.CANCELLED
                shippingStatus == null -> OrderStatus.DEFAULT
                else -> when (shippingStatus) {
                    "Shipped" -> if (isGiftCard) {
                        OrderStatus.EGIFT_CARD
                    } else {
                        OrderStatus.SHIPPED
                    }
                    "Delivered" -> if (isGiftCard) {
                        OrderStatus.EGIFT_CARD
                    } else {
                        OrderStatus.DELIVERED
                    }
                    "Processing" -> if (isGiftCard) {
                        OrderStatus.PROCESSING_GIFT_CARD
                    } else {
                        OrderStatus.PROCESSING
                    }
                    else -> OrderStatus.DEFAULT
                }
            }
        }
    }
