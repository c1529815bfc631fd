/*
 * Creates order paging sources and registers a repository listener that invalidates the most
 * recently created one.
 */
package com.prirotec.android.api.loaders

import com.prirotec.android.api.repository.OrderRepositoryImpl

class OrderPagingSourceFactory(private val repo: OrderRepositoryImpl) {
    var pagingSource: OrderPagingSource? = null

    // Kept here because the repository holds its callback only weakly.
    private val invalidate: () -> Unit = { pagingSource?.invalidate() }

    init {
        // Registration is done while holding the repository's ordersCache monitor.
        synchronized(repo.ordersCache) {
            repo.pagingListeners.add(OrderRepositoryImpl.PagingListener(invalidate))
        }
    }

    fun create(): OrderPagingSource = OrderPagingSource(repo).also { pagingSource = it }
}
