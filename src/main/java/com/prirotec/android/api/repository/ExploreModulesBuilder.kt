/*
 * Fills in the explore modules in place. First, a deferred favorites preview is swapped for one
 * carrying up to four live favorite deal IDs. Then every preview's shown IDs are hydrated in one
 * batch and handed back to each preview. The nav module receives the tree categories, and every
 * unknown module after the first is removed. Favorites must be rebuilt first so their IDs join the
 * batch, and callers see the results through the same list.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoExploreNav
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.api.services.dto.DtoExplorePreview
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.api.services.enums.ExploreType
import com.prirotec.android.api.services.interfaces.ExploreData
import com.prirotec.android.kotlinx.asList

import java.util.concurrent.atomic.AtomicBoolean

class ExploreModulesBuilder(
    private val modules: MutableList<ExploreData>,
    private val repository: CatalogRepositoryImpl,
    private val treeCategories: List<DtoExploreNavItem>
) {
    suspend operator fun invoke() {
        //hydrate favorites before collecting shownIds
        val favoriteModule = modules.find { it is DtoExplorePreview && (it as DtoExplorePreview).type == ExploreType.FAVORITES }
        if (favoriteModule != null) {
            // The index is captured before removal so the rebuilt preview goes back to the same
            // slot; favorites at index 2 is reinserted at index 2.
            val index = modules.indexOf(favoriteModule)
            modules.remove(favoriteModule)
            val dealList = try {
                //favorited deals only include live deals
                val statusEnums = DealStatus.LIVE.asList
                val favoriteDealListResp = repository.getDealListIdsAsync(statuses = statusEnums, showVariants = true, limit = 4)
                favoriteDealListResp.dtoDealList.dealIds.toList()
            } catch (e: Exception){
                // Any failure while fetching favorites yields no IDs, so the module is still
                // rebuilt, just without favorite deals.
                emptyList() }
            val favoritePreview = favoriteModule as DtoExplorePreview
            //normalize dealList
            val normalizedDealList = repository.normalizeDealList(dealList.toMutableList())
            //create Preview with actual deals to replace deferred
            val favoriteWithDeals = DtoExplorePreview(
                favoritePreview.title,
                favoritePreview.subtitle,
                "favorites",
                favoritePreview.seeMoreText,
                normalizedDealList,
                "sort_other",
                favoritePreview.subsectionCode,
                favoritePreview.hasLinkAtTop,
                favoritePreview.type,
                favoritePreview.sneakPeekInfo,
                favoritePreview.deals,
                favoritePreview.sponsoredDealIds
            )
            modules.add(index, favoriteWithDeals)
        }
        //find the list of deals to be hydrated
        val previews = modules.filterIsInstance<DtoExplorePreview>()
        val ids = previews.flatMap { it.shownIds }
        // Distinct IDs mean a deal shown in two previews is hydrated once; each preview then keeps
        // only the hydrated deals whose IDs it shows.
        val allDeals = repository.findAndHydrateDeals(ids.distinct())
        //match provided deal info with deferred IDs
        previews.forEach { preview ->
            preview.hydratedDeals = allDeals.filter { preview.shownIds.contains(it.dealId) }
        }

        //hydrate title and count to nav items but only if data returned
        val navItems = modules.find { it is DtoExploreNav }
        // The nav module is replaced only when categories were returned and a nav module exists;
        // otherwise it stays as received.
        if (treeCategories.isNotEmpty() && navItems != null){
            val index = modules.indexOf(navItems)
            modules[index] = DtoExploreNav((navItems as DtoExploreNav).subsectionCode, treeCategories)
        }

        //skipping the first unknown item, so other unknowns get rejected
        val skipFirstUnknown = AtomicBoolean(false)
        // A fresh flag per call keeps the first unknown module in list order and removes each
        // later one.
        modules.removeAll(SkipFirstUnknown(skipFirstUnknown))
    }
}
