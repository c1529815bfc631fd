/*
 * Loads two home-screen lists, category navigation items and curated collections, in parallel, and
 * separately loads whether the logged-in user has an upcoming deal. Both results are stored
 * through SavedHandle on the SavedStateHandle and published as Resource values in two
 * MutableStateFlows. homeCollectionsFlow combines those two flows into one HomeCollectionsData.
 * load and loadSneakPeekInfo are independent, and each skips the network when a stored result
 * exists unless forced.
 */
package com.prirotec.android.core.deals.homev2.collections

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.repository.CategoryRepository
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.api.services.dto.DtoNavAction
import com.prirotec.android.api.services.dto.DtoSneakPeekInfo
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.api.services.model.DealIds
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.utils.SavedHandle
import com.prirotec.android.kotlinx.getAsList
import java.io.Serializable
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class HomeCollectionsViewModel(
  handle: SavedStateHandle,
  private val catalogRepo: CatalogRepository,
  private val categoryRepository: CategoryRepository,
  internal val userSession: UserSession,
) : ViewModel() {

  var isViewingMore: Boolean? by SavedHandle(handle, "IS_VIEWING_MORE_ARG", null)

  // first = categories, second = collections
  private var collections: Pair<List<HomeCollectionsListItem.CollectionsItem>?, List<HomeCollectionsListItem.CollectionsItem>?>? by SavedHandle(
    handle,
    "CATEGORY_COLLECTIONS_ARG",
    null
  )

  private var job: Job? = null
  /**
   * Starts as done with the stored pair, or done(null) when nothing has been stored yet.
   */
  internal val collectionsFlow =
    MutableStateFlow<Resource<Pair<List<HomeCollectionsListItem.CollectionsItem>?, List<HomeCollectionsListItem.CollectionsItem>?>?>>(Resource.done(collections))

  private var sneakPeekInfo: DealIds? by SavedHandle(handle, "SNEAK_PEEKS_ARG", null)
  internal val sneakPeekInfoFlow = MutableStateFlow<Resource<DealIds?>>(Resource.done(sneakPeekInfo))

  private var sneakPeekJob: Job? = null

  fun load(force: Boolean) {
    // A running load is never restarted, even when force is true.
    if (job?.isActive == true) return

    if (force.not() && collections != null) return

    job = viewModelScope.launch {
      // Inside supervisorScope a failing async child does not cancel its sibling; its exception
      // surfaces at await and is caught below.
      supervisorScope {
        var collectionsItems: List<HomeCollectionsListItem.CollectionsItem>? = null
        var categoryItems: List<HomeCollectionsListItem.CollectionsItem>? = null

        try {
          // Loading carries the previous pair, so the screen can keep showing old lists while
          // refreshing.
          collectionsFlow.value = Resource.loading(collections)
          val collectionsDeferred = async {
            val data = catalogRepo.getCollections()

            // A collection is dropped unless title, callToActionText, action and actionKey are all
            // non-null, so an entry with a null actionKey never appears.
            collectionsItems = data.collections?.mapNotNull { collection ->
              val navText  = collection.title
              val customDealsPageId = collection.callToActionText
              val dealStatusKey = collection.action
              val action = collection.actionKey
              if (navText != null &&
                customDealsPageId != null &&
                dealStatusKey != null &&
                action != null) {
                // An empty square image url counts as missing and falls back to the regular image
                // url, which may itself be null.
                val icon = (collection.squareImage?.url
                  ?.takeIf { it.isNotEmpty() }) ?: collection.image?.url
                val actionSpecification = DtoNavAction(customDealsPageId, dealStatusKey, action)
                HomeCollectionsListItem.CollectionsItem(
                  DtoExploreNavItem(navText, action, icon, actionSpecification)
                )
              } else null
            }

            collectionsItems
          }
          val categoriesDeferred = async {
            categoryItems = categoryRepository.getNavTree(true).map { navItem ->
              val actionSpecification = navItem.actionSpecification
              val navKey = actionSpecification.key

              // The square icon is preferred, and the regular icon is used only when the square
              // one is null.
              val icon = (navItem.squareIcon ?: navItem.regularIcon)?.url
              val navText = navItem.name
              HomeCollectionsListItem.CollectionsItem(
                DtoExploreNavItem(navText, navKey, icon, actionSpecification)
              )
            }

            categoryItems
          }
          // Categories go first and collections second, matching the order documented on the
          // stored property.
          val collections = Pair(
            categoriesDeferred.await(),
            collectionsDeferred.await()
          )

          // The qualified this is needed because the local collections val shadows the property.
          this@HomeCollectionsViewModel.collections = collections
          collectionsFlow.value = Resource.done(collections)
        } catch (t: Throwable) {
          // The error keeps whichever list was already assigned; if collections finished and
          // categories threw, the pair is (null, collections).
          collectionsFlow.value = Resource.error(
            Pair(
              categoryItems, collectionsItems), t
          )
        }
      }
    }
  }


  fun loadSneakPeekInfo(force: Boolean) {
    // Force skips both the in-flight check and the stored-result check; any running job is then
    // cancelled.
    if (force.not()) {
      if (sneakPeekJob?.isActive == true) return
      if (sneakPeekInfo != null) return
    }

    sneakPeekJob?.cancel()
    // Logged-out users get done(null) without a repository call, so hasDeals becomes false.
    if (userSession.isLoggedIn().not()) {
      sneakPeekInfoFlow.value = Resource.done(null)
      return
    }

    sneakPeekJob = viewModelScope.launch {
      sneakPeekInfoFlow.value = Resource.loading()
      try {
        // At most one upcoming deal id is requested, because only whether any exist is read
        // downstream.
        val sneakPeeks = catalogRepo.getDealListIdsAsync(
          statuses = DealStatus.UPCOMING.getAsList(),
          limit = 1
        )
        sneakPeekInfo = sneakPeeks
        sneakPeekInfoFlow.value = Resource.done(sneakPeeks)
      } catch (t: Throwable) {
        sneakPeekInfoFlow.value = Resource.error(null, t)
      }
    }
  }

  data class HomeCollectionsData(
    val categories: List<HomeCollectionsListItem.CollectionsItem>?,
    val collections: List<HomeCollectionsListItem.CollectionsItem>?,
    val sneakPeekDates: DtoSneakPeekInfo?,
    val hasDeals: Boolean,
  ) : Serializable

  // Resource status codes: 2 = loading, 3 = error
  val homeCollectionsFlow: StateFlow<Resource<HomeCollectionsData>> = combine(collectionsFlow, sneakPeekInfoFlow, {
      collectionsRes, sneakPeekRes  ->
    val categoryPair = collectionsRes.data
    val data = HomeCollectionsData(
      categoryPair?.first,
      categoryPair?.second,
      sneakPeekRes.data?.dtoDealList?.sneakPeekInfo,
      (sneakPeekRes.data?.dtoDealList?.dealIds?.size ?: 0) > 0
    )
    // Loading outranks error: if collections failed while sneak peeks are still loading, the
    // result is loading. Until a collector subscribes, the state holds a loading value with empty
    // data.
    when {
      collectionsRes.status == Resource.Status.LOADING ||
        sneakPeekRes.status == Resource.Status.LOADING -> {
        Resource.loading(data)
      }
      collectionsRes.status == Resource.Status.ERROR ||
        sneakPeekRes.status == Resource.Status.ERROR -> {
        // The collections throwable is preferred, and the sneak-peek throwable is used only when
        // that one is null.
        Resource.error(data, (collectionsRes.throwable ?: sneakPeekRes.throwable)!!)
      }
      else -> {
        Resource.done(data)
      }
    }
  }).stateIn(viewModelScope,
    SharingStarted.WhileSubscribed(),
    Resource.loading(HomeCollectionsData(null, null, null, false)))


}
