/*
 * Sealed row types for an order's extra list; Points carries a point count and a loading flag.
 */
package com.prirotec.android.core.order.detail

sealed class OrderExtraListItem {
    object Top : OrderExtraListItem()

    data class Points(val points: Int, val isLoading: Boolean) : OrderExtraListItem() {
        /**
         * Points(5, true) hashes to 36.
         */
        override fun hashCode(): Int = (if (isLoading) 1 else 0) * 31 + points

        override fun toString(): String = "Points(isLoading=$isLoading, points=$points)"
    }

    object SneakPeek : OrderExtraListItem()
}
