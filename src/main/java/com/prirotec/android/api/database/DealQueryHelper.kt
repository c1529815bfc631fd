package com.prirotec.android.api.database

import com.prirotec.android.api.ext.pagedGroup
import kotlin.math.ceil

class DealQueryHelper(
    val dealDao: DealDao,
    val dealFavoritesDao: DealFavoritesDao
) {

    /**
     * Splits a long id list into pages and concatenates each page's results in page order.
     */
    suspend fun <T> findInternal(
        globalCollection: List<Long>,
        function: suspend (List<Long>) -> List<T>
    ): List<T> {
        val acc = mutableListOf<T>()
        // Runs one query per page of 50 ids
        val runs = ceil(globalCollection.size / 50.0).toInt()

        for (i in 0 until runs) {
            val paged = globalCollection.pagedGroup(i)
            val query = function.invoke(paged)
            acc.addAll(query)
        }
        return acc
    }

    /**
     * Same paging as findInternal, but each page's call returns nothing.
     */
    suspend fun updateInternal(
        globalCollection: List<Long>,
        function: suspend (List<Long>) -> Unit
    ) {
        // Runs one update per page of 50 ids
        val runs = ceil(globalCollection.size / 50.0).toInt()

        for (i in 0 until runs) {
            val paged = globalCollection.pagedGroup(i)
            function.invoke(paged)
        }
    }
}
