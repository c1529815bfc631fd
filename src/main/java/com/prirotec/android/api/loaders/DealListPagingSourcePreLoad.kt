/*
 * Runs the id and tree loads for a deal-list page in parallel and waits for both. On page 0 it
 * then builds header data from the factory's id response and that tree and publishes it to
 * additionalFlow. If the factory is in liked mode, it then preloads favorites inside one Room
 * transaction.
 */
package com.prirotec.android.api.loaders

import androidx.room.withTransaction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun CoroutineScope.preLoadDealList(
    page: Int,
    expiredKey: Boolean,
    pagingSource: DealListPagingFactory.DealListPagingSource,
    factory: DealListPagingFactory
) {
    coroutineScope {
        val idsAsync = async { IdsAsyncAction(pagingSource, factory)(this) }
        val treeAsync = async { TreeAsyncAction(page, expiredKey, pagingSource)(this) }

        // Both deferreds are awaited before any of the factory's id data is read below.
        idsAsync.await()
        val dealTree = treeAsync.await()

        if (page == 0) {
            // True when the tree is null or has no children, so the feed banner is only passed on
            // in that case.
            val feedBanner = dealTree?.children.isNullOrEmpty()

            factory.additionalFlow.value = DealAdditionalData(
                banners = factory.getDtoDealIds()?.banners,
                feedBanner = when {
                    feedBanner -> factory.getDtoDealIds()?.feedBanner
                    else -> null
                },
                trending = factory.getDtoDealIds()
                    ?.trending
                    ?.items
                    ?.takeIf { it.isNotEmpty() }
                    ?.map {
                        it.asNavItem
                    }
                    ?.let {
                        // Null when there are no trending items or no visit repository; otherwise
                        // the repository returns the mapped items sorted.
                        factory.navVisitRepository?.sortedList(it, true)
                    },
                navTree = dealTree,
                dealSort = factory.getDtoDealIds()?.dealSort,
                totalCount = (factory.idResp?.let {
                    // Sponsored items count toward the total, so 40 deals plus 3 sponsored gives
                    // 43; with no id response the total is 0.
                    it.dtoDealList.totalCount.plus(it.sponsoredItems.size)
                } ?: 0),
                additionalCount = 0,
                sneakPeekInfo = factory.getDtoDealIds()?.sneakPeekInfo,
                analyticsQuery = factory.getDtoDealIds()?.analyticsQuery,
                analyticsIndex = factory.getDtoDealIds()?.analyticsIndex
            )
        }
        if (factory.isLiked) {
            factory.database.withTransaction {
                PreLoadFavoritesAction(pagingSource, factory)()
            }
        }
    }
}
