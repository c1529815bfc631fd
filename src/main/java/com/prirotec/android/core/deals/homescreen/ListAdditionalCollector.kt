/*
 * Converts header data into HomeHeaderItems, with categories first and banners second.
 */
package com.prirotec.android.core.deals.homescreen

import com.prirotec.android.api.loaders.DealAdditionalData
import com.prirotec.android.core.deals.homev2.HomeHeaderItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes non-null [DealAdditionalData] values and transforms them into [ListAdditionalData] with [HomeHeaderItem]s
 */
internal class ListAdditionalCollector(private val downstream: FlowCollector<ListAdditionalData>) : FlowCollector<DealAdditionalData?> {
    override suspend fun emit(value: DealAdditionalData?) {
        // A null returns without emitting, so downstream sees nothing until data arrives.
        val original = value ?: return
        val topOfPageData = mutableListOf<HomeHeaderItem>()
        // Trending is added whenever it is non-null, while banners also need a non-empty list.
        original.trending?.let { trending ->
            topOfPageData.add(HomeHeaderItem.Categories(trending))
        }
        original.banners?.takeIf { it.isNotEmpty() }?.let { banner ->
            topOfPageData.add(HomeHeaderItem.Banners(banner))
        }
        // Emits even when no header items were built.
        downstream.emit(ListAdditionalData(original, topOfPageData))
    }
}
