package com.prirotec.android.core.order

/**
 * State of a sub order as the order screens show it; name, icon and colours come from
 * OrderStatusPresentation, keyed by position (1 for the first entry).
 */
enum class OrderStatus {
    DEFAULT,
    CANCELLED,
    PROCESSING,
    SHIPPED,
    DELIVERED,
    PROCESSING_GIFT_CARD,
    EGIFT_CARD,
    PENDING_REFUND,
    PARTIAL_REFUND,
    FINISHED_REFUND;

    /**
     * Positions start at 1, so DEFAULT is 1. Inserting or reordering entries changes the name,
     * icon and colours of every later status.
     */
    val displayName: Int get() = OrderStatusPresentation.getDisplayName(ordinal + 1)
    val icon: Int get() = OrderStatusPresentation.getIcon(ordinal + 1)
    val color: Int get() = OrderStatusPresentation.getColor(ordinal + 1)
    val primaryTextColor: Int get() = OrderStatusPresentation.getPrimaryTextColor(ordinal + 1)
}
