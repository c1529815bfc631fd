/*
 * Drives the signed-in user's account screens, from the profile tab and from screens opened by
 * NavPath, and checks both what the UI shows and what the backend's store recorded. AppRule
 * launches the app, finds Compose semantics nodes by regex, taps and types, and polls with waitFor
 * until a block returns non-null. app.store holds the users, deals and orders that the screens
 * read and write. The user property signs up on first access, so tests that need an account touch
 * it before opening a screen.
 */
package com.prirotec.android.core.account

import android.Manifest
import android.view.View
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import coil.imageLoader
import coil.memory.MemoryCache
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.R
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.api.services.dto.DtoRewardsHistoryItem
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.data.enums.NavPath
import com.prirotec.android.nodes
import com.prirotec.android.launch
import com.prirotec.android.open
import com.prirotec.android.stub.OrderItem
import com.prirotec.android.stub.OrderPayment
import com.prirotec.android.stub.StubBackend
import com.prirotec.android.stub.StubOrder
import com.prirotec.android.stub.StubSuborder
import com.prirotec.android.tap
import com.prirotec.android.texts
import com.prirotec.android.type
import com.prirotec.android.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The signed-in account's jobs, from the profile tab and the links to its screens, against the backend replacement. */
@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class AccountJobsTest {
    @get:Rule
    val app = AppRule()

    /**
     * Lazy, so only tests that read user sign up; later reads in the same test return the same
     * store record.
     */
    private val user by lazy {
        runBlocking { app.get<UserRepository>().signUp("Ann Lee", "ann@mail.example", "secret12", null) }
        // The !! fails the test if the store has no user with this email after sign-up.
        app.store.userByEmail("ann@mail.example")!!
    }

    /**
     * Launches the app and taps the menu_settings item, which shows the profile tab.
     */
    private fun profileTab() = app.launch()
        .also { it.findViewById<View>(R.id.menu_settings).performClick() }

    @Test
    fun theProfileGreetsTheUserByFirstName() {
        // Touching user signs up before the app launches.
        user
        profileTab()
        // Any of the three time-of-day greetings is accepted, since the word depends on the clock;
        // Ann is the first word of the signed-up name.
        app.nodes("Good (morning|afternoon|evening) Ann")
    }

    /**
     * Runs with a 480dp-wide screen configuration.
     */
    @Test
    @Config(qualifiers = "w480dp")
    fun theProfileOrdersShowTheirStatus() {
        val store = app.store
        // Adds a one-item order at the front of the user's list, paid by card for price times
        // quantity, with cancelled of the item's units cancelled.
        fun order(dealId: Long, quantity: Int, cancelled: Int) {
            val deal = store.deal(dealId)
            val item = OrderItem(store.nextId(), deal, null, emptyList(), deal.dto.title, deal.dto.price, quantity).also { it.cancelled = cancelled }
            user.orders.add(0, StubOrder(store.nextId(), store.now(), null, listOf(StubSuborder(store.nextId(), 501, 0.0, listOf(item), 0.0)),
                listOf(OrderPayment(PaymentType.CREDIT_CARD, deal.dto.price * quantity))))
        }
        // Nothing cancelled shows processing, or delivered for the gift card; 1 of 2 units
        // cancelled shows partially refunded; and 1 of 1 shows refunded.
        order(1001, 1, 0)
        order(1006, 1, 0)
        order(1007, 2, 1)
        order(1003, 1, 1)
        profileTab()
        // Each pattern is the row's merged text: the item name, the label Order status twice, then
        // the status.
        listOf("Cozy Knit Sweater" to "processing", "Gift Card" to "delivered", "Ribbed Wool Beanie" to "partially refunded",
            "Stoneware Mug Set of 4" to "refunded").forEach { (name, status) -> app.nodes("$name Order status Order status $status") }
    }

    @Test
    fun notificationRowsTurnOnAndOffAndAFrequencyIsSaved() {
        user
        // With POST_NOTIFICATIONS granted the rows toggle; the next test leaves it ungranted to
        // get the explanation instead.
        shadowOf(app.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.open(NavPath.NOTIFICATIONS)
        // Walks up from the first node with this title to the nearest ancestor that has a
        // toggleable state, which is the row's switch state.
        fun row(title: String) = app.waitFor { generateSequence(app.nodes(title).first()) { it.parent }.firstOrNull { SemanticsProperties.ToggleableState in it.config } }
        app.tap("Deal alerts")
        app.tap("Order updates")
        app.tap("Monthly")
        app.tap("Daily")
        // the three saves go out side by side and may land in any order: the backend's settings once all have landed
        val methods = listOf(emptyList(), listOf("Email", "MobilePushNotification", "Sms"), listOf("Email"))
        // Expected methods per setting: the first is left with none, the second with Email,
        // MobilePushNotification and Sms, and the third with Email only.
        val settings = app.waitFor { user.notificationSettings.takeIf { s -> s.last().frequency == "Daily" && s.map { it.methods } == methods } }
        assertEquals(methods, settings.map { it.methods })
        // Polls until Frequency: Daily shows and the Deal alerts row reads Off.
        app.waitFor { app.nodes("Frequency: Daily").takeIf { row("Deal alerts").config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.Off } }
        // takeIf yields null until the row reads On, so waitFor keeps polling.
        assertEquals(ToggleableState.On, app.waitFor { row("Order updates").config.getOrNull(SemanticsProperties.ToggleableState)?.takeIf { it == ToggleableState.On } })
    }

    @Test
    fun aPushRowTappedWhileNotificationsAreOffExplainsWhy() {
        user
        app.open(NavPath.NOTIFICATIONS)
        // Without the permission granted, tapping a push row shows why instead of toggling it.
        app.tap("Deal alerts")
        app.nodes("Notifications are disabled")
        app.nodes("Notifications are disabled. Notifications are disabled desc2")
    }

    @Test
    fun pointsConvertToCreditInWholeDollars() {
        // A single approved entry of 1234 points.
        user.pointsHistory.add(DtoRewardsHistoryItem(app.store.now(), app.store.now(), "Purchase", 1234, "Approved", "Order"))
        app.open(NavPath.JANE_REWARDS)
        app.tap("Convert to credit")
        // Only whole hundreds convert: 1234 points offer 1,200 points for $12, leaving a balance
        // of 34 after the conversion.
        app.nodes("1,200")
        app.nodes("\\$12")
        app.tap("Convert")
        app.nodes("Cha-ching!")
        assertEquals(34L, user.pointsBalance)
        assertEquals(12.0, user.creditBalance(app.store.now()), 0.0)
    }

    @Test
    fun theProfileShowsTheEarningRateAndTheSpendToTheNextTierAsTheRewardsScreenDoes() {
        // a member whose orders total 30.00: two mugs at 15.00
        val store = app.store
        // Two mug sets at 15.0 each, one card payment of 30.0.
        val item = OrderItem(store.nextId(), store.deal(1003), null, emptyList(), "Stoneware Mug Set of 4", 15.0, 2)
        user.orders.add(StubOrder(store.nextId(), store.now(), null, listOf(StubSuborder(store.nextId(), 502, 0.0, listOf(item), 0.0)),
            listOf(OrderPayment(PaymentType.CREDIT_CARD, 30.0))))
        profileTab()
        // With 30.00 spent, $70 more is needed for Insider, so that tier begins at 100.00 of
        // spending.
        app.nodes("Spend \\$70 to earn more Insider")
        // Tapping the earning-rate row opens the rewards screen, which must show the same spend
        // and tier.
        app.tap("Earning 1 point per dollar")
        app.nodes("Spend \\$70 to earn more \u2014 Achieving Insider")
    }

    @Test
    fun theGiftCardDesignTileShowsTheDesignsImage() {
        profileTab()
        app.tap("Profile gift cards")
        // the design's tile has its served thumbnail loaded, and neither the loading nor the error placeholder shows in it
        val thumbnail = MemoryCache.Key("${StubBackend.BASE_URL}/images/gc-confetti-thumb.png")
        // The node followed by all its descendants, depth first.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        app.waitFor {
            // Polls until the thumbnail is cached and no node in the Confetti tile shows Error
            // text or a progress bar.
            app.nodes("Confetti").first().all().takeIf { tile ->
                app.app.imageLoader.memoryCache?.get(thumbnail) != null && tile.none { "Error" in it.texts || SemanticsProperties.ProgressBarRangeInfo in it.config }
            }
        }
    }

    @Test
    fun theCreditTabsAreLabelled() {
        user
        app.open(NavPath.JANE_CREDIT)
        app.nodes("Jane credit available")
        app.nodes("Jane credit history")
    }

    @Test
    fun deletingTheAccountDeletesItAndSignsOut() {
        user
        app.open(NavPath.EDIT_PROFILE)
        app.tap("Delete account")
        // Enters the confirmation text DELETE before the button of the same name is tapped.
        app.type("DELETE", "DELETE")
        app.tap("DELETE")
        // Done once the store no longer has the user and the session reports signed out; takeIf
        // turns false into null, so waitFor keeps polling.
        app.waitFor { (app.store.userByEmail("ann@mail.example") == null && !app.get<UserSession>().isLoggedIn()).takeIf { it } }
    }
}
