/*
 * Caches orders from OrdersAPI in a state flow keyed by order id and serves them as per-order
 * flows and as Paging pages. Single fetches and refunds go through updateOrder, which merges the
 * order into the map. getOrders records which order id sits at each list position, so a page whose
 * start offset is known is rebuilt from the map instead of the network. All of this is changed
 * under the ordersCache lock, and live paging listeners are invoked after each update.
 */
package com.prirotec.android.api.repository

import androidx.collection.SparseArrayCompat
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.prirotec.android.api.loaders.OrderPagingSourceFactory
import com.prirotec.android.api.services.OrdersAPI
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoOrders
import com.prirotec.android.api.services.dto.DtoRefunds
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.updateAndGet
import retrofit2.HttpException
import retrofit2.Response

class OrderRepositoryImpl(
        private val ordersAPI: OrdersAPI
) : OrderRepository {

    /**
     * Each update replaces the whole map with a new copy, so collectors see a new value.
     */
    val ordersCache = MutableStateFlow<Map<Long, DtoOrder>>(emptyMap())
    /**
     * Total order count from the last network page; -1 until the first page loads.
     */
    var totalCount: Int = -1
    /**
     * Maps list position to order id, filled by getOrders and cleared on invalidation.
     */
    val pagingIdList = SparseArrayCompat<Long>()

    /**
     * The listener is held weakly, so a registration never keeps its owner alive.
     */
    class PagingListener(listener: () -> Unit) {
        val ref = WeakReference(listener)
    }
    internal val pagingListeners = ArrayList<PagingListener>()

    override fun invalidateOrders(order : DtoOrder) {
        updateOrder(order, true)
    }

    /**
     * A null order still clears paging when asked and still notifies listeners.
     */
    fun updateOrder(order : DtoOrder?, invalidatePaging: Boolean) {
        synchronized(ordersCache) {
            if (invalidatePaging) {
                pagingIdList.clear()
            }
            order?.let { order ->
                ordersCache.updateAndGet { value ->
                    value.toMutableMap().also { cache ->
                        cache[order.orderId] = order
                    }
                }
            }
            // Invoking a live listener returns Unit, which is not null, so it stays; a collected
            // one yields null and is removed.
            pagingListeners.removeAll { it.ref.get()?.invoke() == null }
        }
    }

    override suspend fun cancelOrder(refunds: DtoRefunds) : DtoOrder {
        val order = ordersAPI.refundOrder(refunds)
        updateOrder(order, false)
        return order
    }


    override suspend fun getOrder(orderId : Long) : DtoOrder {
        val order = ordersAPI.getOrder(orderId)
        updateOrder(order, false)
        return order
    }

    override suspend fun getOrderBySubOrder(subOrderId : Long) : DtoOrder {
        val order = ordersAPI.getSubOrder(subOrderId)
        updateOrder(order, false)
        return order
    }

    /**
     * distinctUntilChanged emits only when this order's entry changes, not on every map update.
     */
    override fun getOrderCacheFlow(orderId: Long): Flow<DtoOrder?> =
        ordersCache.map { cache ->
            cache[orderId]
        }.distinctUntilChanged()


    internal suspend fun getOrders(offset: Int, limit: Int): DtoOrders {
        val actualOffset: Int
        var totalCountResponse: Int
        // Serve the page from the cache when its offset is already known
        val useCache = synchronized(ordersCache) {
            // After invalidation the position table is empty, so loading restarts at offset 0
            // whatever offset was asked for.
            actualOffset = if (pagingIdList.size() == 0) 0 else offset
            totalCountResponse = totalCount

            if (pagingIdList.containsKey(actualOffset)) {
                val cache = ordersCache.value
                // For offset 20 and limit 20 this reads positions 20 to 39; unknown positions or
                // missing orders are skipped, so the page can be shorter than limit.
                val list = (0 until limit).mapNotNull {
                    pagingIdList.get(actualOffset + it)?.let { orderId ->
                        cache[orderId]
                    }
                }
                DtoOrders(totalCountResponse, list)
            } else {
                null
            }
        }

        if (useCache != null) {
            return useCache
        }

        val request: Response<List<DtoOrder>> =
            ordersAPI.getOrders(actualOffset, limit)
        if (!request.isSuccessful) {
            throw HttpException(request)
        }

        val totalCountString = request.raw().headers["X-Total-Count"]
        // A missing or non-numeric X-Total-Count header counts as 0.
        totalCountResponse = if (totalCountString?.toIntOrNull() == null) {
            0
        } else {
            totalCountString.toInt()
        }
        val orderList = request.body() ?: emptyList()

        val result = DtoOrders(
                totalCount = totalCountResponse,
                orderList = orderList)

        synchronized(ordersCache) {
            orderList.forEachIndexed { i, ca ->
                pagingIdList.put(actualOffset + i, ca.orderId)
            }
            totalCount = result.totalCount
            // With a total of 0 the orders are not merged into the map and listeners are not
            // invoked, though their positions are still recorded.
            if (totalCount > 0) {
                while (true) {
                    val oldCache = ordersCache.value
                    val newCache = oldCache.toMutableMap()
                    result.orderList?.let {
                        it.forEach { order ->
                            newCache[order.orderId] = order
                        }
                    }
                    // The loop retries only if the map changed between reading and setting it.
                    if (ordersCache.compareAndSet(oldCache, newCache)) {
                        break
                    }
                }

                pagingListeners.removeAll { it.ref.get()?.invoke() == null }
            }
        }
        return result
    }

    /**
     * The Pager builds each new paging source through the factory, which is given this repository.
     */
    override fun getOrdersFlow(config : PagingConfig): Flow<PagingData<DtoOrder>> =
       Pager(config = config, pagingSourceFactory = OrderPagingSourceFactory(this@OrderRepositoryImpl)::create).flow
}
