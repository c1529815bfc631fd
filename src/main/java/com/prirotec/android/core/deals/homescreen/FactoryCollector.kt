/*
 * Turns each DealsExtra into a FactoryHolder, building a factory and pager once per code and
 * caching them in the model's factoryMap. The pager's lambda runs each time paging needs a new
 * PagingSource, so flags, sign-in state, seen ids, freeShipping and sortOption are read at that
 * moment, not when the holder is cached. Raw pages are cached in viewModelScope, then get an
 * instant-app header and finally separators.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.prirotec.android.api.loaders.DealListPagingFactory
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.api.repository.FeatureFlags
import com.prirotec.android.core.ui.CommerceFeatureFlag
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

internal class FactoryCollector(
    private val downstream: FlowCollector<DealListViewModel.FactoryHolder>,
    private val model: DealListViewModel,
    private val factoryProvider: () -> DealListPagingFactory,
) : FlowCollector<DealsExtra?> {

    override suspend fun emit(value: DealsExtra?) {
        downstream.emit(with(model) {
            val extra = value
            // A null extra uses the empty-string key; because getOrPut keeps the first holder, a
            // later extra with the same code but other fields reuses the pager built around the
            // first one.
            factoryMap.getOrPut(extra?.code ?: "") {
                val factory = factoryProvider()
                // PagingConfig's positional arguments: page size 50, prefetch distance 20, no
                // placeholders, initial load 60.
                val pageFlow = Pager(PagingConfig(50, 20, false, 60)) {
                    val query = (extra as? DealsExtra.Search)?.query
                    val feed = (extra as? DealsExtra.Feed)?.feed
                    val parentFeed = (extra as? DealsExtra.Feed)?.parentFeed
                    val isSponsoredMealbagEnabled = featureFlagsProvider.isOn("native-show-sponsored-home")
                    val isSearchResults = extra is DealsExtra.Search

                    // Id lists skip generateDataSource: the ids are set and seenIds cleared on the
                    // factory before the source is built, and the new source is stored as
                    // currentDataSource.
                    if (extra is DealsExtra.Ids) {
                        factory.argDealIds = extra.ids
                        factory.seenIds = null
                        factory.DealListPagingSource().also { dataSource -> factory.currentDataSource = dataSource }
                    } else {
                        // Without a query only LIVE deals load, while a non-empty query adds
                        // UPCOMING. Sponsored items need the flag and either no extra or a home
                        // extra.
                        factory.generateDataSource(
                            categoryCode = feed.takeIf { it.isNullOrEmpty().not() },
                            sellerAccountId = null,
                            query = query,
                            dealStatus = if (query.isNullOrEmpty()) listOf(DealStatus.LIVE) else listOf(DealStatus.LIVE, DealStatus.UPCOMING),
                            isLiked = false,
                            isNewUser = !appDataStore.hasSignedIn,
                            parentNavCode = parentFeed,
                            showAdditionalDeals = if (isSearchResults) 1 else 3,
                            includeBanners = FeatureFlags.areAnyFlagsTurnedOn(
                                CommerceFeatureFlag.SHORT_BANNER
                            ),
                            includeSponsored = isSponsoredMealbagEnabled && (extra == null || extra.isHome),
                            seenIds = seenImpressionsCache.getSeenIds(extra),
                            freeShipping = freeShipping,
                            sortOption = sortOption
                        )
                    }
                }.flow
                    .cachedIn(viewModelScope)
                    .onStart { factory.beginInvalidationCheck() }
                    .onCompletion { factory.database.invalidationTracker.removeObserver(factory) }
                // The header wrapper sits inside the separator wrapper, so separators are computed
                // over pages that already carry the instant-app header.
                val http = InstantAppPagingFlow(pageFlow, model)
                    .let { SeparatorPagingFlow(it, factory, model) }

                DealListViewModel.FactoryHolder(factory, http)
            }
        })
    }
}
