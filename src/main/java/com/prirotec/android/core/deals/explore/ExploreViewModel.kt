/*
 * Loads the explore screen's modules from the catalog repository, turns them into list items and
 * publishes the result through a StateFlow of Resource states. A call to load launches a coroutine
 * that sets a loading state, builds the request from the signed-in state, and passes the
 * repository result through postData. postData calls convertToAdapterData to map each DTO type to
 * ExploreListItem entries, removes AppUpdate items when the update SDK reports no update, and then
 * sets the done state. Any throwable raised on that path sets an error state instead. The
 * showAppNewFlag field lives as long as the view model, so a value set on one load carries into
 * later loads.
 */
package com.prirotec.android.core.deals.explore

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.repository.FeatureFlagsProvider
import com.prirotec.android.api.services.dto.DtoActiveCollectionList
import com.prirotec.android.api.services.dto.DtoExploreBanners
import com.prirotec.android.api.services.dto.DtoExploreNav
import com.prirotec.android.api.services.dto.DtoExplorePreview
import com.prirotec.android.api.services.dto.DtoExploreRequest
import com.prirotec.android.api.services.dto.DtoExploreTrending
import com.prirotec.android.api.services.enums.ExploreType
import com.prirotec.android.api.services.interfaces.ExploreData
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.services.AppUpdateSdk
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.math.max
import kotlin.math.min

class ExploreViewModel(
    handle: SavedStateHandle,
    private val catalogRepo: CatalogRepository,
    private val appDataStore: AppDataStore,
    private val appUpdateSdk: AppUpdateSdk,
    private val featureFlagsProvider: FeatureFlagsProvider,
) : ViewModel() {

    // Starts in the first status, with no data and no error
    private val exploreStateFlow = MutableStateFlow<Resource<List<ExploreListItem>>>(Resource(Resource.Status.values()[0]))

    val exploreFlow: StateFlow<Resource<List<ExploreListItem>>> = exploreStateFlow.asStateFlow()

    /**
     * The update SDK is only queried when the converted list holds at least one AppUpdate item;
     * otherwise the list is published as converted.
     */
    private suspend fun postData(list: List<ExploreData>?) {
        val items = convertToAdapterData(list)

        val hasUpdateItems = items.filterIsInstance<ExploreListItem.AppUpdate>().isNotEmpty()
        if (hasUpdateItems) {
            val updateAvailable = appUpdateSdk.isUpdateAvailable()
            if (!updateAvailable) {
                items.removeAll { it is ExploreListItem.AppUpdate }
            }
        }
        exploreStateFlow.value = Resource.done(items)
    }

    /**
     * Once set to true it stays true for this view model, so later reloads keep the "new" marker
     * even though the data store already records the section as seen.
     */
    private var showAppNewFlag = false
    /**
     * Items are appended in the order of the incoming list, so the screen order follows the server
     * order; a null list gives an empty result.
     */
    private suspend fun convertToAdapterData(list: List<ExploreData>?): MutableList<ExploreListItem> {
        // The flag is read once per conversion and applies to every preview in this pass.
        val sponsoredEnabled = featureFlagsProvider.isOn("native-show-sponsored-explore")
        val newItems: MutableList<ExploreListItem> = mutableListOf()
        list?.forEach { it ->
            when (it) {
                is DtoExplorePreview -> {
                    // A preview with no deals adds no title or more button; only a sneak-peek
                    // preview that carries sneak-peek info adds a timer instead.
                    if (it.hydratedDeals.isNotEmpty()) {
                        val isAppExclusive = it.seeMoreFeedCode == "app-exclusive"
                        // The "new" marker is shown only until the app-only section has been seen once
                        val showAppOnlyNew = if (isAppExclusive) {
                            if (!showAppNewFlag && !appDataStore.seenFlag.contains("seenAppOnly")) {
                                appDataStore.markAsSeenAsync("seenAppOnly")
                                showAppNewFlag = true
                            }
                            showAppNewFlag
                        } else {
                            false
                        }
                        newItems.add(ExploreListItem.Title(it.title, it.subtitle, it.type, it.subsectionCode, it.hasLinkAtTop, ExploreListItem.MoreBtn(it), showAppOnlyNew))

                        it.hydratedDeals.map { deal ->
                            val showMoreBtn: Boolean = when (it.type) {
                                ExploreType.FAVORITES -> it.dealIds.size > 1
                                ExploreType.DEAL_LIST -> false
                                else -> true
                            }
                            val isSponsored = if (sponsoredEnabled) {
                                it.sponsoredDealIds?.contains(deal.dealId) ?: false
                            } else {
                                false
                            }
                            // Marks a copy, so the deal objects held by the preview are not
                            // changed by the sponsored flag.
                            deal.copy().apply {
                                this.markSponsored(isSponsored)
                            }.let { sponsoredDeal ->
                                ExploreListItem.ExploreDeal(
                                    sponsoredDeal,
                                    it.subsectionCode,
                                    it.dealSort,
                                    showMoreBtn,
                                    it.type == ExploreType.FAVORITES,
                                    isAppExclusive,
                                )
                            }
                        }.let { newItems.addAll(it) }

                        newItems.add(ExploreListItem.MoreBtn(it))
                    } else {
                        if (it.type == ExploreType.SNEAK_PEEKS) {
                            it.sneakPeekInfo?.let { info ->
                                newItems.add(ExploreListItem.SneakPeekTimer(info))
                            }
                        }
                    }
                }
                is DtoExploreTrending -> {
                    // A trending section needs at least 4 categories, then keeps only "feed"
                    // actions capped at 8; for example 10 categories with 6 feed actions keep 6,
                    // and 12 feed actions keep the first 8. If no feed actions remain, takeIf
                    // drops the section and no title is added.
                    if (it.categories.size < 4) {
                        null
                    } else {
                        val items = it.categories.filter { it.action == "feed" }
                        val trimmed = items.subList(0, min(max(items.size, 0), 8))
                        it.copy(categories = trimmed)
                    }?.takeIf { it.categories.isNotEmpty() }?.let {
                        newItems.add(ExploreListItem.Title(it.title, null, it.type, it.subsectionCode, false, null, false))
                        newItems.add(ExploreListItem.Trending(it))
                    }
                }
                is DtoExploreBanners -> newItems.add(ExploreListItem.Banner(it))
                is DtoActiveCollectionList -> newItems.add(ExploreListItem.Collection(it))
                is DtoExploreNav -> newItems.add(ExploreListItem.Nav(it))
                else -> null
            }
        }

        return newItems
    }

    fun load(force: Boolean) {
        // A done state is kept unless force is set, so repeated calls do not refetch; every other
        // state, including an error, always reloads.
        if (exploreStateFlow.value.status == Resource.Status.DONE && !force) {
            return
        }
        viewModelScope.launch {
            supervisorScope {
                try {
                    exploreStateFlow.value = Resource.loading()
                    // Always requests starting at 0; a user who has not signed in is sent as a new
                    // visitor.
                    val body = DtoExploreRequest(0, isNewVisitor = appDataStore.hasSignedIn.not(), includeActiveCollectionsSection = true)
                    catalogRepo.getExploreModules(body).let {
                        postData(it)
                    }
                } catch (e: Throwable) {
                    exploreStateFlow.value = Resource.error(e)
                }
            }
        }
    }
}
