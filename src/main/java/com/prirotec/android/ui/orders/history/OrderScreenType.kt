/*
 * Lists the order history layouts: list, details, or both together.
 */
package com.prirotec.android.ui.orders.history

enum class OrderScreenType {
    LIST, DETAILS, LIST_WITH_DETAILS;
}
