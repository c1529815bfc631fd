/*
 * Loads active account items page by page from the payments API, using an item offset as the page
 * key. Each response's total balance is written into the shared flow as a side effect. Any thrown
 * error becomes a paging error result.
 */
package com.prirotec.android.api.loaders

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.prirotec.android.api.services.PaymentsAPI
import com.prirotec.android.api.services.dto.DtoAccountItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.max

class CreditAvailablePagingSource(
    val paymentsAPI: PaymentsAPI,
    val balanceFlow: MutableStateFlow<Double>
): PagingSource<Int, DtoAccountItem>() {
    /**
     * Returning null makes a refresh restart from offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, DtoAccountItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DtoAccountItem> {
        return try {
            val position: Int = params.key ?: 0
            val balanceList = paymentsAPI.getBalance(activeonly = true,
                                                     skip = position,
                                                     take = params.loadSize)
            val balanceItems: List<DtoAccountItem> = balanceList.accounts ?: emptyList()
            balanceFlow.value = balanceList.totalBalance
            // With key 20, loadSize 20 and totalCount 50, prevKey is 0 and nextKey is 40; at key
            // 40 paging ends because 60 >= 50.
            LoadResult.Page(
                data = balanceItems,
                prevKey = if (position <= 0) null else max(position - params.loadSize, 0),
                nextKey = if (position + params.loadSize >= balanceList.totalCount || balanceItems.isEmpty()) null else position + params.loadSize,
            )
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }
}
