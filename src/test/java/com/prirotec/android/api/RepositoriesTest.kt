/*
 * Exercises each repository of the API layer against the stub backend that ApiRule resets before
 * each test, with Koin supplying the repositories. The first test signs up first, because the
 * later cart, address and payment calls run on that account's session. It then checks each answer
 * against the store's own data or against what the test has just written. The second test shows
 * how a refused call reaches the caller: the repository throws Retrofit's HttpException, and the
 * app's extract turns it into a code and the server's message.
 */
package com.prirotec.android.api

import com.prirotec.android.api.data.USState
import com.prirotec.android.api.ext.extract
import com.prirotec.android.api.repository.AddressRepository
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.repository.CategoryRepository
import com.prirotec.android.api.repository.CheckoutRepository
import com.prirotec.android.api.repository.PaymentRepository
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.api.services.EventsAPI
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.api.services.dto.DtoLegacyAddress
import com.prirotec.android.api.services.enums.DealStatus
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    @get:Rule
    val api = ApiRule()

    @Test
    fun callsReturnTheBackendDataThroughTheRepositories() = runBlocking {
        // Signing up gives the signed-in session that the cart, address and payment calls below
        // rely on.
        api.get<UserRepository>().signUp("Ann Lee", EMAIL, PASSWORD, null)

        // native: navigation tree; native deal list plus catalog hydration
        assertEquals("Apparel", api.get<CategoryRepository>().getNavTree(refresh = true).first().name)
        val catalog = api.get<CatalogRepository>()
        // The expected titles come from the store itself: deals tagged apparel that are live at
        // the store's own clock. The check therefore holds for whatever deals the store is seeded
        // with.
        val liveApparel = api.store.deals.values
            .filter { "apparel" in it.dto.categoryCodes.orEmpty() && it.status(api.store.now()) == DealStatus.LIVE }
            .map { it.dto.title }
        // Compared as sets, so the feed's order does not matter. With a page size of 4, this holds
        // only while the store has at most four live apparel deals.
        assertEquals(liveApparel.toSet(), catalog.getTopDealsFromFeed("apparel", null, 4, false).deals.map { it.title }.toSet())

        // orders
        val cart = api.get<CheckoutRepository>().add(null, DtoAddToCart(dealId = 1003))
        assertEquals(listOf(1003L), cart.items.orEmpty().map { it.dealId })

        // accounts
        val addresses = api.get<AddressRepository>()
        // saveAddress returns the new address's id, and the refreshed list must then hold exactly
        // that one shipping address.
        val id = addresses.saveAddress(
            DtoLegacyAddress(null, "Ann", "Lee", "1 Main St", null, "Austin", USState.values()[1].id, "73301")
        )
        assertEquals(listOf(id), addresses.getAddresses(forceRefresh = true).shippingAddresses.orEmpty().map { it.id })

        // payments
        assertTrue(api.get<PaymentRepository>().getPayments(forceReload = true).clientToken.orEmpty().isNotEmpty())

        // search: recommendations for the cart
        assertTrue(catalog.fetchCartRecommendations(setOf(1003L)).dealGroups.flatMap { it.dealIds }.contains(1002L))

        // events
        val event = """{"groups":[{"appName":"ShopAndroid","deviceId":"d1","events":[{"id":"e1","type":"view","section":"home","timestamp":"2024-01-01T00:00:00Z"}]}]}"""
        // publish gives a deferred Retrofit response; await yields the HTTP response, and
        // isSuccessful covers any 2xx code.
        assertTrue(api.get<EventsAPI>().publish(event.toRequestBody("application/json".toMediaType())).await().isSuccessful)
        // single() also fails unless the store received exactly one event.
        assertEquals("e1", api.store.events.single()["id"])
    }

    @Test
    fun anHttpErrorReachesTheUserWithTheServerMessage() = runBlocking {
        try {
            api.get<UserRepository>().login(EMAIL, "wrong-password", null)
            // Reached only if login does not throw. A refusal must arrive as HttpException, the
            // only exception caught.
            fail("the login should be refused")
        } catch (e: HttpException) {
            // extract reads the failed response into an error carrying the HTTP code and the
            // server's message.
            val error = api.app.extract(e)
            assertEquals(401, error.code)
            assertEquals("The email or password you entered is incorrect.", error.message)
        }
    }
}
