/*
 * Declares paged order loading, single-order lookups, cache invalidation and cancellation through
 * refunds, plus a shared default paging setup.
 */
package com.prirotec.android.api.repository

import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoRefunds
import kotlinx.coroutines.flow.Flow

interface OrderRepository {
  fun getOrdersFlow(pagingConfig: PagingConfig): Flow<PagingData<DtoOrder>>

  suspend fun getOrder(orderId: Long): DtoOrder

  suspend fun getOrderBySubOrder(subOrderId: Long): DtoOrder?

  fun getOrderCacheFlow(orderId: Long): Flow<DtoOrder?>

  fun invalidateOrders(order: DtoOrder)

  suspend fun cancelOrder(refunds: DtoRefunds): DtoOrder

  companion object {
    private const val INITIAL_PAGE_SIZE = 40
    private const val PAGE_SIZE = 40
    private const val PREFETCH_DISTANCE = 20

    /**
     * Loads 40 items per page, including the first load, and fetches the next page once access
     * comes within 20 items of the loaded end.
     */
    val DEFAULT_PAGING_CONFIG =
        PagingConfig(
            initialLoadSize = INITIAL_PAGE_SIZE,
            pageSize = PAGE_SIZE,
            prefetchDistance = PREFETCH_DISTANCE)
  }
}
