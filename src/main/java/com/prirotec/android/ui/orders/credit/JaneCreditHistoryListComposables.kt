/*
 * Provides the empty-state slot for the credit history list, and a preview that stacks a purchase
 * item above a refund item in a Column, also shown inside a Surface.
 */
package com.prirotec.android.ui.orders.credit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

object JaneCreditHistoryListComposables {

    val emptyState: @Composable LazyItemScope.() -> Unit = {
        CreditEmpty()
    }

    val historyItems: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The purchase row comes first and the refund row second, so both kinds of row show in
            // one preview.
            CreditHistoryListItem(TEST_PURCHASE_ITEM)
            CreditHistoryListItem(TEST_REFUND_ITEM)
        }
    }

    val surfacePreview: @Composable () -> Unit = {
        Surface {
            historyItems()
        }
    }
}
