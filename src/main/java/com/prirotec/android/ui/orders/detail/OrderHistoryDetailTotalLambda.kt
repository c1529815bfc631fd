/*
 * Reusable row-scoped composable slot that renders only the service fee icon.
 */
package com.prirotec.android.ui.orders.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

val orderHistoryDetailTotalLambda : @Composable RowScope.() -> Unit = { OrderHistoryServiceFeeIcon() }
