package com.prirotec.android.core.utils.ext

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.loaders.DealListPagingFactory
import com.prirotec.android.core.deals.homescreen.AdditionalProductsHeader

/**
 * Returns the position of the deal in the factory's id list, -1 when absent, or null when the item
 * is not a Deal, the factory or its id list is null.
 */
fun dealIndex(dealOrNull: Any?, dealListPagingFactory: DealListPagingFactory?): Int? {
    if (dealOrNull is Deal && dealListPagingFactory != null) {
        val dealId = dealOrNull.dealId
        return dealListPagingFactory.getDtoDealIds()?.dealIds?.indexOf(dealId)
    }
    return null
}

fun separatorFor(
    dealListPagingFactory: DealListPagingFactory,
    itemCount: () -> Int,
    before: Any?,
    after: Any?,
): AdditionalProductsHeader? {
    // A non-deal or unknown before item becomes -1, so it can never trigger the separator.
    val beforeIndex = dealIndex(before, dealListPagingFactory) ?: -1
    val afterIndex = dealIndex(after, dealListPagingFactory)
    // insert a separator when the before deal is in the deal id list and the after deal is not
    val insert = ((beforeIndex >= 0) && (afterIndex == -1))
    // special case: the first deal item shows the header when [itemCount] is 0
    if (!insert) {
        // Without an insert, a header is still returned at the very start of the list (no before
        // item) when the first item is a deal and the count is zero.
        if (before != null || after !is Deal || itemCount() != 0) {
            return null
        }
    }
    return AdditionalProductsHeader()
}

/** The list with an additional products header where separatorFor puts one. */
fun PagingData<Any>.addSeparators(
    insertInStartHeader: DealListPagingFactory,
    totalCount: () -> Int,
): PagingData<Any> = insertSeparators { before: Any?, after: Any? ->
    separatorFor(insertInStartHeader, totalCount, before, after)
}
