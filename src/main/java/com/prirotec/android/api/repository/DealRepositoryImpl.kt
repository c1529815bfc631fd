/*
 * Loads one deal as a flow of Resource states: it records the view, emits loading, then either
 * streams the stored copy when it is fresh or fetches it from CatalogAPI, saves it through
 * CatalogRepository and streams the saved row. The stored stream joins the deal row with review
 * metrics found through its product id, then fills in related rows and the liked flag on the
 * common pool. Each non-null assembled deal goes to dealPathListeners before it is emitted.
 * Failures other than cancellation are emitted as errors.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.coroutine.CoroutineContextProvider
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.database.DealDao
import com.prirotec.android.api.database.DealFavoritesDao
import com.prirotec.android.api.database.DealViewHistoryDao
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.CatalogAPI
import com.prirotec.android.kotlinx.asList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

internal class DealRepositoryImpl(
    private val catalogRepository: CatalogRepository,
    private val dealDao: DealDao,
    private val dealFavoritesDao: DealFavoritesDao,
    private val historyDao: DealViewHistoryDao,
    private val catalogAPI: CatalogAPI,
    private val cc: CoroutineContextProvider
) : DealRepository {

    /**
     * Called with every non-null assembled deal, just before it is emitted.
     */
    private val dealPathListeners = mutableListOf<(Deal) -> Unit>()

    // Stored deal completed with its related rows and review metrics
    private fun dealDaoFlow(id: Long): Flow<Resource<Deal?>> {
        val dealFlow = dealDao.findDealById(id).distinctUntilChanged()
        // The product id is read once on the common pool; transformLatest then follows the review
        // metrics stream for that id.
        val reviewMetricsFlow = flow {
            emit(dealDao.findProductIdByDealId(id))
        }
            .flowOn(cc.commonPool)
            .transformLatest { productId ->
                val metrics = dealDao.findReviewMetrics(productId).distinctUntilChanged()
                emitAll(metrics)
            }
        // The block runs again whenever the deal row or its metrics change, reloading all related
        // rows each time; nothing is emitted until both flows have produced a value.
        return dealFlow.combineTransform(reviewMetricsFlow) { deal, reviewMetricEntity ->
            if (deal != null) {
                deal.metrics = reviewMetricEntity
                withContext(cc.commonPool) {
                    deal.campaigns = dealDao.findAllCampaigns(id)
                    deal.features = dealDao.findAllFeatures(id)
                    deal.images = dealDao.findAllImages(id)
                    // Option images are keyed by optionId.
                    deal.optionImages = dealDao.findAllImageOptions(id)
                        .groupBy { it.optionId }
                    val traits = dealDao.findAllTraits(id)
                    val traitOptions = dealDao.findAllTraitOptions(id)
                    // Each trait keeps only the options whose traitId matches its own, so options
                    // with traitId 3 go to trait 3.
                    traits.forEach { trait ->
                        trait.options = traitOptions
                            .filter { it.traitId == trait.traitId }
                    }
                    deal.traits = traits
                    val variants = dealDao.findAllVariants(id)
                    val variantOptions = dealDao.findAllVariantOptions(id)
                    variants.forEach { variant ->
                        variant.options = variantOptions
                            .filter { it.variantId == variant.id }
                    }
                    deal.variants = variants
                    // Liked means a favorites row exists for this dealId.
                    deal.isLiked = dealFavoritesDao.findFavorite(deal.dealId) != null
                }
            }
            // return@forEach skips the listeners for a null deal, but the null is still emitted as
            // done.
            dealPathListeners.forEach { it(deal ?: return@forEach) }
            emit(Resource.done(deal))
        }
    }

    override fun loadDealDetails(dealId: Long, force: Boolean): Flow<Resource<Deal?>> = flow {
        // History is written only for positive ids, before the loading state.
        if (dealId > 0) withContext(cc.commonPool) {
            historyDao.insert(dealId)
        }
        emit(Resource.loading())
        // keepLocal holds the id only when the freshness check returns that same id; otherwise it
        // is null.
        val keepLocal = withContext(cc.commonPool) {
            dealDao.isDealFresh(
                dealId = dealId,
                freshCutoff = catalogRepository.getDealFreshDateTimeCheck()
            )?.takeIf { it == dealId }
        }
        try {
            // The stored copy is used only for a positive id, without force, and when it is fresh.
            if (dealId > 0 && !force && keepLocal != null) {
                emitAll(dealDaoFlow(dealId))
            } else {
                // If the API returns null, the flow ends after loading with no done state. The
                // saved deal is streamed by the returned dealId.
                catalogAPI.getDealWithId(dealId = dealId.toString())?.let { dtoDeal ->
                    withContext(cc.commonPool) {
                        catalogRepository.saveDeals(dtoDeal.asList)
                    }
                    emitAll(dealDaoFlow(dtoDeal.dealId))
                }
            }
        } catch (e: CancellationException) {
            // no-op
        } catch (t: Throwable) {
            // The error is emitted first. Without a fresh stored copy, the flow ends here.
            emit(Resource.error(t))
            when {
                // When a fresh stored copy exists, it is streamed after the error (the stream does
                // not end) so a failed refresh still shows the local deal.
                keepLocal != null -> emitAll(dealDaoFlow(dealId))
            }
        }
    }

}
