/*
 * Loads the two data sets for the order confirmation screen: a top-deals block and the loyalty
 * points earned on an order. Each loader launches in viewModelScope and publishes into its own
 * StateFlow, so the screen observes the flows rather than reading return values.
 */
package com.prirotec.android.core.order.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.R
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.repository.RewardsRepository
import com.prirotec.android.api.services.dto.DtoPointsEarned
import com.prirotec.android.core.datastore.AppData
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.views.empty.EmptyMore
import com.prirotec.android.core.views.empty.EmptyTitle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class OrderConfirmationViewModel(
  private val catalogRepository: CatalogRepository,
  private val rewardsRepository: RewardsRepository,
  private val appDataStore: AppDataStore,
) : ViewModel() {

  var emptyJob: Job? = null
  /**
   * Holds the title, the deals and a trailing more marker; null until load finishes, and null
   * again when the request fails or returns no deals.
   */
  internal val emptyStateFlow = MutableStateFlow<List<Any>?>(null)

  private val _rewardPoints = MutableStateFlow<Resource<DtoPointsEarned>?>(null)
  val rewardPoints: StateFlow<Resource<DtoPointsEarned>?> = _rewardPoints

  fun updateDataStore(block: AppData.Builder.() -> Unit) {
    viewModelScope.launch {
      appDataStore.updateValueAsync(block)
    }
  }

  fun load() {
    viewModelScope.launch {
      emptyStateFlow.value = runCatching {
        // The guest flag passed to the feed is simply the inverse of the stored sign-in state.
        val isGuest = !appDataStore.hasSignedIn
        val topDeals = catalogRepository.getTopDealsFromFeed("popular", null, 4, isGuest)

        // Throwing here sends an empty feed through getOrNull, so an empty result and a failed
        // request both publish null.
        if (topDeals.deals.isEmpty()) {
          throw IllegalArgumentException()
        } else {
          arrayListOf<Any>().apply {
            add(EmptyTitle(R.string.shop_todays_top_deals))
            addAll(topDeals.deals)
            add(EmptyMore())
          }
        }
      }.getOrNull()
    }
  }

//  Order Detail Loyalty Points Earned
  fun loadRewardPoints(amount: Double?) {
    viewModelScope.launch {
      // Loading is published before the request so observers can show progress until the done
      // value replaces it.
      _rewardPoints.value = Resource.loading()
      _rewardPoints.value = Resource.done(
        runCatching { rewardsRepository.nativeAPI.loyaltyOrderPointsEarned(amount) }
          .getOrElse {
            DtoPointsEarned(pointsEarned = 0)
        }
      )
    }
  }
}
