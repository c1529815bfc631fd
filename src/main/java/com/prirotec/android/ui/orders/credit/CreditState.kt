/*
 * Bundles the credit screen's balance and two paging lists so composables can read them together.
 */
package com.prirotec.android.ui.orders.credit

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.paging.compose.LazyPagingItems
import com.prirotec.android.api.services.dto.DtoAccountItem
import com.prirotec.android.api.services.dto.DtoCreditHistoryItem

class CreditState(balanceState: State<Double>, val creditItems : LazyPagingItems<DtoAccountItem>, val historyItems: LazyPagingItems<Any>) {
    /**
     * Delegated to balanceState, so reading balance inside a composable subscribes it to balance
     * changes.
     */
    val balance by balanceState
}
