/*
 * Suspending action that looks up the navigation tree for the factory's category code, parent code
 * and sort setting, but only for page 0 with an unexpired key.
 */
package com.prirotec.android.api.loaders

import com.prirotec.android.api.services.dto.DtoNavigationItem

import kotlinx.coroutines.CoroutineScope

class TreeAsyncAction(
    private val page: Int,
    private val expiredKey: Boolean,
    private val source: DealListPagingFactory.DealListPagingSource
) : suspend (CoroutineScope) -> DtoNavigationItem? {
    override suspend fun invoke(scope: CoroutineScope): DtoNavigationItem? {
        // Later pages or an expired key return null without a lookup.
        if (page != 0 || expiredKey) return null
        val factory = source.factory
        val categoryCode = factory.categoryCode
        // A null or empty category code, or a null repository, gives null.
        return if (categoryCode.isNullOrEmpty()) null else factory.categoryRepository?.findNavTree(
            categoryCode,
            factory.parentNavCode,
            factory.sortNavTree
        )
    }
}
