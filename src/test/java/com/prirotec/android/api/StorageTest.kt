/*
 * Checks the API module's local storage under Robolectric: the DAOs for deals, view history,
 * navigation visits, favorites and review metrics, the repositories that fill them from
 * CatalogAPI, and the session and messages data stores. Each test takes its objects from ApiRule,
 * a JUnit rule created fresh for each test, and catalog data such as deal 1001 comes from that
 * rule's CatalogAPI. Test bodies run in runBlocking, and some DAO calls are moved to
 * Dispatchers.IO.
 */
package com.prirotec.android.api

import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.database.DealDao
import com.prirotec.android.api.database.DealFavoritesDao
import com.prirotec.android.api.database.DealViewHistoryDao
import com.prirotec.android.api.database.NavigationVisitsDao
import com.prirotec.android.api.database.deals.DealFavorite
import com.prirotec.android.api.database.deals.DealReviewMetrics
import com.prirotec.android.api.datastore.MessagesDataStore
import com.prirotec.android.api.datastore.SessionDataStore
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.repository.ConfigRepository
import com.prirotec.android.api.repository.DealRepository
import com.prirotec.android.api.repository.FeedsRepository
import com.prirotec.android.api.services.CatalogAPI
import com.prirotec.android.api.services.dto.DtoImage
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    /**
     * The get target puts the Rule annotation on the property's getter, where JUnit looks for it
     * on a Kotlin property.
     */
    @get:Rule
    val api = ApiRule()

    @Test
    fun daosStoreAndReadDealsHistoryVisitsAndFavorites() = runBlocking {
        // Fetches deal 1001 from the API and saves it through the repository, so the DAO read
        // below sees the repository's stored form.
        api.get<CatalogRepository>().saveDeals(listOf(api.get<CatalogAPI>().getDealWithId("1001")))
        assertEquals("Cozy Knit Sweater", api.get<DealDao>().findAllIn(listOf(1001L)).single().title)

        val history = api.get<DealViewHistoryDao>()
        withContext(Dispatchers.IO) { history.insert(1001L) }
        // Both reads are taken as of now, so the view just inserted is counted.
        assertEquals(listOf(1001L), history.getAllIds(Instant.now()))
        assertEquals(1, history.getLiveCount(Instant.now()))

        val visits = api.get<NavigationVisitsDao>()
        // Two visits to the same key add up on one row, giving numVisits 2.
        visits.updateVisitCount("apparel", Instant.now())
        visits.updateVisitCount("apparel", Instant.now())
        assertEquals(2, visits.find("apparel")?.numVisits)

        val favorites = api.get<DealFavoritesDao>()
        favorites.insert(DealFavorite(1001L))
        assertEquals(listOf(1001L), favorites.findLive(Instant.now()))
        // A favorite that was just inserted does not appear in the sneak-peek list.
        assertTrue(favorites.findSneakPeek(Instant.now()).isEmpty())
        favorites.delete(listOf(1001L))
        // After the delete, looking the favorite up gives null, not an empty record.
        assertNull(favorites.findFavorite(1001L))
    }

    @Test
    fun theMetricsCleanupKeepsRecentReviewMetrics() = runBlocking {
        val deals = api.get<DealDao>()
        deals.insert(DealReviewMetrics(1L, null))
        // Deal 1 has no reviews timestamp and deal 2's is 40 days old; of the two rows, only deal
        // 2's is removed, so deleteOldMetrics reports 1.
        deals.insert(DealReviewMetrics(2L, null).apply { reviewsTimeStamp = Instant.now().minus(Duration.ofDays(40)) })
        assertEquals(1, withContext(Dispatchers.IO) { deals.deleteOldMetrics() })
        assertEquals(1L, deals.findReviewMetrics(1L).first()?.productId)
        assertNull(deals.findReviewMetrics(2L).first())
    }

    @Test
    fun aStoredDealKeepsFixedImageUrlsAndAFailedForcedRefreshReportsItsError() = runBlocking<Unit> {
        // a deal the backend no longer has, stored fresh a moment ago with an image url without its protocol
        val dto = api.get<CatalogAPI>().getDealWithId("1001").copy(dealId = 4242L, images = listOf(DtoImage("//cdn.example/knit.png", 600, 600)))
        api.get<CatalogRepository>().saveDeals(listOf(dto))
        // single() requires the stored deal to have exactly one image.
        val url = withContext(Dispatchers.IO) { api.get<DealDao>().findAllImages(4242L) }.single().url
        // Either http or https is accepted, as long as the url that began with // was given a
        // scheme; the url itself is the failure message.
        assertTrue(url, url.matches(Regex("https?://cdn.example/knit.png")))

        // the refresh fails (no such deal): its error reaches the caller, though the stored copy goes on streaming
        withTimeout(10_000) { api.get<DealRepository>().loadDealDetails(4242L, forceLoad = true).first { it?.status == Resource.Status.ERROR } }
    }

    @Test
    fun dataStoresKeepWhatTheyAreGiven() = runBlocking {
        // Saves the first token with null for the second, then reads it back from the store's
        // flow.
        api.get<SessionDataStore>().saveTokens("token", null)
        assertEquals("token", api.get<SessionDataStore>().valuesFlow.first().tokenKey)

        // config and messages, as the config call saves them
        api.get<ConfigRepository>().fetchConfig(true, false, null, null)
        assertEquals("deals", api.get<ConfigRepository>().getConfig().algoliaSearchIndex)
        val messages = api.get<MessagesDataStore>()
        // Messages come back in the order they were saved.
        assertEquals(listOf("msg-welcome", "msg-sign-in"), messages.getMessages().map { it.guid })
        messages.saveLastShown("msg-welcome", 42L)
        assertEquals(42L, messages.getLastShown("msg-welcome"))

        // cache: the feeds, with and without a row
        val feeds = api.get<FeedsRepository>()
        // updateAsync may return null, and then there is nothing to join; otherwise the join waits
        // for the feeds to be stored.
        feeds.updateAsync()?.join()
        assertEquals(1, feeds.findFeedCache("apparel")?.position)
        // The gifts feed has a cached row with a name but no position, unlike apparel, which sits
        // at position 1.
        assertNull(feeds.findFeedCache("gifts")?.position)
        assertEquals("Gifts", feeds.findFeedCache("gifts")?.name)
    }
}
