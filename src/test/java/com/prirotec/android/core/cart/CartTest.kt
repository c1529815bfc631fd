package com.prirotec.android.core.cart

import android.content.Intent

import android.widget.TextView
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.R
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.cart.CartFragment
import com.prirotec.android.core.deals.detail.DealDetailFragment
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.waitFor
import org.junit.Assert.assertEquals

import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class CartTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun anAddedDealIsInTheCartAndTheCartShowsTheBackendTotal() {
        // a signed-in shopper (the backend takes cart lines from a session)
        app.store.newUser(false).apply { email = "ann@mail.example"; passwordHash = app.store.hash("secret12") }
        runBlocking { app.get<UserRepository>().login("ann@mail.example", "secret12", null) }
        val intent = Intent(app.app, MainNavActivity::class.java)
        with(MainNavActivity.IntentOptions) { intent.dealId = 1003L }
        val activity = Robolectric.buildActivity(MainNavActivity::class.java, intent).setup().get()
        val detail = app.waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragment_pos) as? DealDetailFragment }
        val deal = app.waitFor { detail.deal }
        activity.cartViewModel.addToCart(DtoAddToCart(dealId = deal.dealId, quantity = 2), deal)
        app.waitFor { activity.cartViewModel.checkoutStateFlow.value.cart.items?.takeIf { it.isNotEmpty() } }

        app.get<NavigationHandler>().goToShoppingBag()
        val cart = app.waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CartFragment>().firstOrNull() }
        // the summary shows the backend's total for two mugs at 19.99
        assertEquals("$39.98", app.waitFor { cart.view?.findViewById<TextView>(R.id.cartCombinedSummaryTotal)?.text?.toString()?.takeIf { it != "$0.00" } })
    }
}
