/*
 * Pages history items, newest first, from the payments API, using an item offset as the key;
 * thrown errors become paging error results.
 */
package com.prirotec.android.api.loaders

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.prirotec.android.api.services.PaymentsAPI
import kotlin.math.max

class CreditHistoryPagingSource(
    val paymentsAPI: PaymentsAPI
): PagingSource<Int, Any>() {
    /**
     * With no refresh key, a refresh starts again at offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        return try {
            // The first load has no key, so it starts at offset 0.
            val position: Int = params.key ?: 0
            val historyList = paymentsAPI.getHistory(
                descending = true,
                skip = position,
                take = params.loadSize
            )
            val historyItems: List<Any> = historyList.historyItems ?: emptyList()
            // An empty page stops forward paging even if totalCount says more items remain.
            LoadResult.Page(
                data = historyItems,
                prevKey = if (position <= 0) null else max(position - params.loadSize, 0),
                nextKey = if (position + params.loadSize >= historyList.totalCount || historyItems.isEmpty()) null else position + params.loadSize,
            )
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }
}
