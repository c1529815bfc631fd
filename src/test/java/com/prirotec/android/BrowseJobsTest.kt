/*
 * Exercises search, favorites and order history through the view models Koin hands the screens,
 * with a bare FragmentActivity hosting the fragments. A test signs up a user when it needs one,
 * then seeds or reads app.store and drives the view model. It then waits with app.waitFor on a
 * block that returns null until the awaited value appears. Expected results are computed from the
 * same store, so the assertions follow its data. Paged flows are read through activity.paged,
 * which yields a function returning the items loaded so far.
 */
package com.prirotec.android

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.repository.OrderRepository
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import com.prirotec.android.core.deals.favorite.FavoriteRequest
import com.prirotec.android.core.deals.search.HomeSearchFragment
import com.prirotec.android.core.deals.search.SearchViewModel
import com.prirotec.android.core.deals.search.UiSearchItem
import com.prirotec.android.favorites.FavoriteListViewModel
import com.prirotec.android.stub.OrderItem
import com.prirotec.android.stub.OrderPayment
import com.prirotec.android.stub.StubOrder
import com.prirotec.android.stub.StubSuborder
import com.prirotec.android.ui.orders.history.OrderHistoryFragment
import com.prirotec.android.ui.orders.history.OrderHistoryViewModel
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Search, favorites and order history, driven through the screens' own view models as Koin builds them. */
@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class BrowseJobsTest {
    /**
     * The rule supplies the app, its store, Koin lookups through get and the waitFor polling that
     * every test relies on.
     */
    @get:Rule
    val app = AppRule()

    /**
     * Lazy, so the activity is built on first use inside a test, after the rule has prepared the
     * app. setup() takes it through create, start and resume so that fragments can be committed
     * into it.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    /**
     * commitNow attaches the fragment at once, so its view and view model exist when show returns;
     * the getViewModel calls right after depend on that.
     */
    private fun show(fragment: Fragment) =
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

    /**
     * signUp suspends, hence runBlocking; later lookups by userByEmail must use this same address.
     */
    private fun signUp() = runBlocking { app.get<UserRepository>().signUp("Ann Lee", "ann@mail.example", "secret12", null) }

    @Test
    fun aSearchListsTheMatchingLiveDeals() {
        val fragment = HomeSearchFragment.newInstance("sweater")
        show(fragment)
        val search = fragment.getViewModel<SearchViewModel>()

        // The block yields null while the list holds no Suggestion rows, so the wait ends with the
        // first suggestions; other item kinds are ignored.
        val found = app.waitFor { search.suggestionsFlow.value.list.filterIsInstance<UiSearchItem.Suggestion>().ifEmpty { null } }
        // Expected titles are those live at the store's current time whose title holds the query
        // in any case; the list equality also checks that suggestions keep the store's order.
        val matching = app.store.deals.values
            .filter { it.status(app.store.now()) == DealStatus.LIVE && it.dto.title.contains("sweater", ignoreCase = true) }
        assertEquals(matching.map { it.dto.title }, found.map { it.data.phrase })
    }

    @Test
    fun aFavoritedDealShowsInTheFavoritesList() {
        signUp()
        // the empty favorites screen offers the top deals; the user likes the first
        val favorites = activity.getViewModel<FavoriteListViewModel>()
        // Fills emptyFlow with the offered deals; firstOrNull then picks the first Deal among
        // them, skipping rows of other kinds.
        favorites.loadEmptyData()
        val deal = app.waitFor { favorites.emptyFlow.value?.data?.filterIsInstance<Deal>()?.firstOrNull() }
        activity.getViewModel<DealsCommonViewModel>().favorite(FavoriteRequest(deal, isLiked = true, event = null))
        // Waits until the store records the favorite, so the live list read next is loaded after
        // the change.
        app.waitFor { app.store.userByEmail("ann@mail.example")!!.favorites.ifEmpty { null } }

        val live = activity.paged(favorites.liveFlow)
        // Compared by dealId, since the listed Deal need not be the same object as the one
        // favorited.
        assertEquals(deal.dealId, app.waitFor { live().filterIsInstance<Deal>().firstOrNull() }.dealId)
    }

    @Test
    fun theOrderHistoryShowsTheUsersOrders() {
        signUp()
        val store = app.store
        val sweater = store.deal(1001)
        // One item of deal 1001 at quantity 1, wrapped in one suborder whose 3.99 is added to the
        // price in the single card payment.
        val item = OrderItem(store.nextId(), sweater, 3105, emptyList(), sweater.dto.title, sweater.dto.price, 1)
        // Added directly to the user's orders in the store, so no ordering flow runs before the
        // history screen loads.
        store.userByEmail("ann@mail.example")!!.orders +=
            StubOrder(store.nextId(), store.now(), null, listOf(StubSuborder(store.nextId(), 501, 0.0, listOf(item), 3.99)),
                listOf(OrderPayment(PaymentType.CREDIT_CARD, sweater.dto.price + 3.99, "Ann Lee", "Visa", "1111")))

        val fragment = OrderHistoryFragment()
        show(fragment)
        // The paged flow comes from the fragment's own view model, so the list is the one the
        // screen shows.
        val orders = activity.paged(fragment.getViewModel<OrderHistoryViewModel>().orderPagingFlow)

        val order = app.waitFor { orders().firstOrNull() }
        // single() also fails if the user has anything other than exactly one order.
        assertEquals(store.userByEmail("ann@mail.example")!!.orders.single().id, order.orderId)
    }

    @Test
    fun anOrderPickedWhileTheLastOnesDetailsStillLoadShowsItsDetails() {
        signUp()
        val store = app.store
        val sweater = store.deal(1001)
        // Two orders built the same way; only their ids are kept.
        val ids = List(2) {
            val item = OrderItem(store.nextId(), sweater, 3105, emptyList(), sweater.dto.title, sweater.dto.price, 1)
            StubOrder(store.nextId(), store.now(), null, listOf(StubSuborder(store.nextId(), 501, 0.0, listOf(item), 3.99)),
                listOf(OrderPayment(PaymentType.CREDIT_CARD, sweater.dto.price + 3.99, "Ann Lee", "Visa", "1111")))
                .also { store.userByEmail("ann@mail.example")!!.orders += it }.id
        }
        // the first order's details are still on their way when the second is picked
        val orders = app.get<OrderRepository>()
        // Built by hand rather than through Koin so its repository can be wrapped: delegation
        // passes every call through except getOrder.
        val history = OrderHistoryViewModel(SavedStateHandle(), object : OrderRepository by orders {
            // awaitCancellation suspends until cancelled, so the first order's details never
            // arrive.
            override suspend fun getOrder(orderId: Long) = if (orderId == ids[0]) awaitCancellation() else orders.getOrder(orderId)
        })
        // A collector on orderFlow for the rest of the test, as the screen would keep one, so the
        // flow's values can be read.
        activity.lifecycleScope.launch { history.orderFlow.collect {} }

        // neither order is in the cache yet (no list page loaded), so each pick loads its details
        history.onOrderClicked(DtoOrder(ids[0]))
        // Waits for loadingFlow to be true, proving the first load is under way before the second
        // pick.
        app.waitFor { history.loadingFlow.value.takeIf { it } }
        history.onOrderClicked(DtoOrder(ids[1]))
        // Passes only if orderFlow reaches the second order even though the first load never
        // finishes; takeIf ignores any other id.
        assertEquals(ids[1], app.waitFor { history.orderFlow.value?.orderId?.takeIf { it == ids[1] } })
    }
}
