/*
 * Pages orders by item offset: each key is the index of the first order to fetch, starting at 0,
 * and the repository returns one slice plus the overall total.
 */
package com.prirotec.android.api.loaders

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.prirotec.android.api.repository.OrderRepositoryImpl
import com.prirotec.android.api.services.dto.DtoOrder

class OrderPagingSource(private val repo: OrderRepositoryImpl) : PagingSource<Int, DtoOrder>() {

    override fun getRefreshKey(state: PagingState<Int, DtoOrder>): Int? {
        return state.anchorPosition?.let { anchor ->
            val anchor2 = state.closestPageToPosition(anchor)
                ?: return null
            // Refresh restarts at the offset of the page before the one nearest the anchor.
            val key = anchor2.prevKey
            key
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DtoOrder> {
        val start = params.key ?: 0
        return try {
            val r = repo.getOrders(start, params.loadSize)
            LoadResult.Page(
                data = r.orderList,
                prevKey = if (start <= 0) null else maxOf(start - params.loadSize, 0),
                nextKey = (start + params.loadSize).takeIf {
                    // With start 20, size 20 and total 35, offset 40 is not below 35, so paging
                    // ends; an empty slice also ends it.
                    it < r.totalCount && r.orderList.isNotEmpty()
                },
            )
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }
}
