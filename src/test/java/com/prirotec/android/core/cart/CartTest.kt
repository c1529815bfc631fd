/*
 * Drives the shopping bag, the buy-now sheet, payments and the order confirmation end to end under
 * Robolectric, against a stub backend whose store the tests read and change directly through
 * AppRule (deals, orders, credit, the service fee). A test signs a user in or stays a guest,
 * builds MainNavActivity, adds deals through the activity's cart view model, opens the bag through
 * NavigationHandler and asserts on the texts the laid-out views show. Loading is asynchronous, so
 * nearly every step polls with app.waitFor until its lambda yields a non-null value. Nothing is
 * drawn, so helpers such as texts and frame measure and lay views out by hand before reading them.
 * Taps go through performClick, touch or Compose semantics actions.
 */
package com.prirotec.android.core.cart

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.View.MeasureSpec
import android.view.animation.Animation
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.launch
import com.prirotec.android.tap
import com.prirotec.android.type
import com.prirotec.android.touch
import com.prirotec.android.views
import com.prirotec.android.R
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.data.USState
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.repository.AddressRepository
import com.prirotec.android.api.repository.PaymentRepository
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.api.services.dto.DtoAuthorizeCard
import com.prirotec.android.api.services.dto.DtoLegacyAddress
import com.prirotec.android.api.services.dto.DtoValidateAddress
import com.prirotec.android.api.services.enums.HistoryItemType
import com.prirotec.android.api.user.UserSessionImpl
import com.prirotec.android.core.activities.LaunchActivity
import com.prirotec.android.core.cart.buynow.BuyNowDialogFragment
import com.prirotec.android.core.cart.payment.braintree.ActivityNotAvailableException
import com.prirotec.android.core.cart.payment.card.ExpirationVisualTransformation
import com.prirotec.android.core.cart.payment.picker.PaymentPickerFragment
import com.prirotec.android.api.services.dto.DtoSelectedOption
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.cart.CartFragment
import com.prirotec.android.core.deals.detail.DealDetailFragment
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.views.AddressPaymentPickerView
import com.prirotec.android.core.views.DealListView
import com.prirotec.android.core.views.OptionSelectionView
import com.prirotec.android.stub.StubPayments
import com.prirotec.android.stub.StubUser
import com.prirotec.android.ui.orders.history.OrderHistoryFragment
import com.prirotec.android.ui.dialog.JaneDialog
import com.prirotec.android.ui.dialog.JaneDialogFragment
import com.prirotec.android.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class CartTest {
    /**
     * JUnit builds a new test-class instance for each test, so each test gets its own AppRule and
     * stub store.
     */
    @get:Rule
    val app = AppRule()

    /** A signed-in shopper with a Texas address and a saved card (so the bag doesn't pick Klarna, whose page can't load here). */
    private fun shopper(): StubUser = app.signIn().also {
        // Both suspend saves finish before the shopper is returned, so any bag built afterwards
        // loads with the address and the card already on the account.
        runBlocking {
            app.get<AddressRepository>().saveAddress(DtoLegacyAddress(null, "Ann", "Lee", "1 Main St", null, "Austin", USState.TEXAS.id, "78701", true))
            app.get<PaymentRepository>().authorizeCard(DtoAuthorizeCard("fake-valid-nonce", DtoValidateAddress("1 Main St", null, "Austin", "TX", "78701"), "Ann Lee"), true)
        }
    }

    /** The shown texts of [root], laid out on a screen tall enough for every row. */
    private fun texts(root: View): List<String> {
        // RecyclerView only binds the rows that fit in its bounds, so a 20000-pixel-tall exact
        // layout makes every row exist and be read.
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 20000)
        // isShown drops hidden views, so a text that is only present in a hidden view counts as
        // absent, which the removal check in the bag test relies on.
        return views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList()
    }

    /** Taps what shows [label] in the dialog on top (a sheet's list row, a button). */
    private fun tapInDialog(label: String) = app.waitFor {
        // The dialog's decor view is laid out through texts before it is searched. The matched
        // text view is then walked up through its parents to the first one with a click listener,
        // since a list row's label is often not clickable itself. Only the latest dialog is
        // searched.
        ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it); views(it) }?.firstOrNull { (it as? TextView)?.text?.toString() == label }
    }.let { v -> generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }

    private fun bag(activity: MainNavActivity): CartFragment {
        // Navigation is asynchronous, so the fragment is awaited until it is attached and its view
        // exists.
        app.get<NavigationHandler>().goToShoppingBag()
        return app.waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CartFragment>().firstOrNull()?.takeIf { it.view != null } }
    }

    @Test
    fun anAddedDealIsInTheCartAndTheCartShowsTheBackendTotal() {
        // a signed-in shopper (the backend takes cart lines from a session)
        app.signIn()
        val intent = Intent(app.app, MainNavActivity::class.java)
        // The intent option makes the activity open straight onto the details of deal 1003.
        with(MainNavActivity.IntentOptions) { intent.dealId = 1003L }
        val activity = Robolectric.buildActivity(MainNavActivity::class.java, intent).setup().get()
        val detail = app.waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragment_pos) as? DealDetailFragment }
        // The fragment's deal stays null until the deal has loaded.
        val deal = app.waitFor { detail.deal }
        activity.cartViewModel.addToCart(DtoAddToCart(dealId = deal.dealId, quantity = 2), deal)
        // The cart must hold a line on the backend before the bag opens, or the bag would load
        // empty.
        app.waitFor { activity.cartViewModel.checkoutStateFlow.value.cart.items?.takeIf { it.isNotEmpty() } }

        val cart = bag(activity)
        // the summary shows the backend's total for two mugs at 19.99
        assertEquals("$39.98", app.waitFor { cart.view?.also(::texts)?.findViewById<TextView>(R.id.cartCombinedSummaryTotal)?.text?.toString()?.takeIf { it != "$0.00" } })
    }

    @Test
    fun theBagListsItsItemsWithTheirOptionsFollowsQuantityAndRemovalAndShowsTheEmptyBag() {
        shopper()
        val activity = Robolectric.buildActivity(MainNavActivity::class.java).setup().get()
        val model = activity.cartViewModel
        // Each add is awaited by the cart's item count before the next one, so the second add
        // starts from a cart that already has the sweater.
        model.addToCart(DtoAddToCart(1001, arrayListOf(DtoSelectedOption(11, 2101, null), DtoSelectedOption(12, 2203, null))), Deal(1001))
        app.waitFor { model.checkoutState.cart.items?.takeIf { it.size == 1 } }
        model.addToCart(DtoAddToCart(1003, quantity = 2), Deal(1003))
        app.waitFor { model.checkoutState.cart.items?.takeIf { it.size == 2 } }

        val list = bag(activity).view!!
        // Waits until every wanted text is shown at once and returns all the shown texts.
        fun shown(vararg wanted: String) = app.waitFor { texts(list).takeIf { t -> wanted.all { it in t } } }
        // the bag takes no taps while it refreshes
        fun row(title: String, button: Int) = app.waitFor {
            list.findViewById<SwipeRefreshLayout>(R.id.cartRefreshLayout).takeIf { !it.isRefreshing }?.let { texts(list); views(list) }?.filterIsInstance<CartItemView>()
                ?.firstOrNull { it.findViewById<TextView>(R.id.cartItemTitle).text == title }?.findViewById<View>(button)
        }
        // both deals with the chosen options at the backend's unit prices (the L size costs 2.00 more), which make its
        // subtotal (26.99 + 2 x 19.99), and its total (3.99 shipping, 6.25% tax), each amount by its label
        shown("Cozy Knit Sweater", "Cream / L", "$26.99", "Stoneware Mug Set of 4", "$19.99", "$66.97", "$75.15", "Subtotal", "Shipping", "Tax", "Order total")

        // Before this change: 66.97 subtotal + 3.99 shipping + 4.19 tax (6.25% of 66.97) = 75.15.
        // Setting the mugs to 1 gives 26.99 + 19.99 = 46.98, + 3.99 shipping + 2.94 tax = $53.91,
        // the amount checked below.
        row("Stoneware Mug Set of 4", R.id.cartVariantAmountBtn).performClick()
        tapInDialog("1")
        shown("Cozy Knit Sweater", "Stoneware Mug Set of 4", "$53.91")

        row("Cozy Knit Sweater", R.id.cartVariantRemoveBtn).performClick()
        tapInDialog("Yes")
        // shown returns every shown text, so the sweater's title must be absent; $21.24 is 19.99
        // plus 1.25 tax, with no shipping amount added.
        assertTrue("Cozy Knit Sweater" !in shown("Stoneware Mug Set of 4", "$21.24"))

        row("Stoneware Mug Set of 4", R.id.cartVariantRemoveBtn).performClick()
        tapInDialog("Yes")
        // the empty bag's items: its message and the backend's collections
        shown("Your bag is empty", "Collections", "Knitwear")
    }

    @Test
    fun giftCardsForTwoRecipientsAreTwoBagRowsEachWithItsRecipientAndAmount() {
        app.signIn()
        val activity = app.launch()
        activity.findViewById<View>(R.id.menu_settings).performClick()
        app.tap("Profile gift cards")
        // a $25 card for one recipient, then a $50 card for another, each added to the bag from the gift-card screen
        for ((amount, email, subtotal) in listOf(Triple("$25", "amy@mail.example", 25.0), Triple("$50", "bo@mail.example", 75.0))) {
            // The label allows an optional prefix ending in a comma and a space before Amount.
            app.tap("(.+, )?Amount")
            app.tap(amount)
            app.type("Recipient Email", email)
            app.tap("Add to bag")
            // The subtotal accumulates over the loop, 25.0 after the first card and 75.0 after the
            // second, so each add is confirmed before the next one starts.
            app.waitFor { activity.cartViewModel.checkoutState.cart.subTotal.takeIf { it == subtotal } }
        }
        val list = bag(activity).view!!
        // Reads each row's end price with the first line of each shown variant title. It waits
        // until the total reads $75.00, the view model is idle and exactly two rows exist.
        val rows = app.waitFor {
            texts(list).takeIf { "$75.00" in it && !activity.cartViewModel.isLoading }?.let { views(list) }?.filterIsInstance<CartItemView>()?.map { row ->
                row.findViewById<TextView>(R.id.cartItemEndPrice).text.toString() to
                    views(row).filter { it.id == R.id.cartVariantTitle && it.isShown }.map { (it as TextView).text.lines().first() }.toList()
            }?.toList()?.takeIf { it.size == 2 }
        }
        // The rows must keep the order in which the cards were added.
        assertEquals(listOf("$25.00" to listOf("Sent to amy@mail.example"), "$50.00" to listOf("Sent to bo@mail.example")), rows.toList())
    }

    /** The bag of a shopper holding [quantity] mugs, its rows shown. */
    private fun bagWithMugs(quantity: Int): Pair<MainNavActivity, View> {
        // No user is signed in here; the callers sign in first.
        val activity = Robolectric.buildActivity(MainNavActivity::class.java).setup().get()
        activity.cartViewModel.addToCart(DtoAddToCart(1003, quantity = quantity), Deal(1003))
        app.waitFor { activity.cartViewModel.checkoutState.cart.items?.takeIf { it.isNotEmpty() } }
        val bag = bag(activity).view!!
        // The bag counts as ready once the mug row is shown and the view model has stopped
        // loading.
        app.waitFor { texts(bag).takeIf { "Stoneware Mug Set of 4" in it && !activity.cartViewModel.isLoading } }
        return activity to bag
    }

    @Test
    fun storeCreditIsAppliedFromTheBag() {
        // The shopper holds 30.00 of credit, of which the dialog applies 10.00.
        StubPayments.addCredit(app.store, shopper(), 30.0, "Welcome credit", HistoryItemType.TYPE_GIFT)
        val (_, bag) = bagWithMugs(2)
        // The apply button shows only once the bag knows the shopper has credit.
        app.waitFor { bag.findViewById<View>(R.id.cartCombinedCreditApply)?.takeIf { it.isShown } }.performClick()
        // Waits for the dialog that holds the amount field, not merely the latest dialog.
        val dialog = app.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(R.id.creditDialogAmountEt) != null } }
        dialog.findViewById<EditText>(R.id.creditDialogAmountEt).setText("10.00")
        dialog.findViewById<View>(R.id.creditDialogApplyBtn).performClick()
        // 39.98 and 2.50 tax, less the 10.00 applied
        app.waitFor { texts(bag).takeIf { "$32.48" in it } }
    }

    @Test
    fun aGuestAddsToTheBag() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // the launch messages, then the home screen, as the app starts
        app.waitFor { launch.supportFragmentManager.fragments.filterIsInstance<JaneDialogFragment>().takeIf { it.size == 2 } }
            .forEach { (it.requireDialog() as JaneDialog).binding.dialogButtons.getChildAt(0).performClick() }
        // The launch activity's next started intent is handed to MainNavActivity, as the app's own
        // start would be.
        val activity = Robolectric.buildActivity(MainNavActivity::class.java, app.waitFor { shadowOf(launch).nextStartedActivity }).setup().get()
        activity.cartViewModel.addToCart(DtoAddToCart(1003), Deal(1003))
        assertEquals(1003L, app.waitFor { activity.cartViewModel.checkoutState.cart.items?.firstOrNull() }.dealId)
        // Adding to the bag with nobody signed in must leave the session on a token whose stub
        // user is a guest.
        assertTrue(app.store.userForToken(app.get<UserSessionImpl>().userAuth.token).guest)
    }

    @Test
    fun anOrderNeedingTheSecurityCodeIsPlacedOnceItIsTyped() {
        val user = shopper()
        // a first order of 200.00 or more on a saved card asks for its code
        val (activity, bag) = bagWithMugs(10)
        // The security-code field shows only for an order that needs it. Ten mugs at 19.99 give
        // 199.90, and 6.25% tax (12.49) brings the total to 212.39.
        val code = app.waitFor { bag.findViewById<EditText>(R.id.securityCodeEt)?.takeIf { it.isShown } }
        code.setText("123")
        // the bag takes the order once it has loaded (its button is disabled while it loads, and a tap then does nothing)
        app.waitFor { texts(bag); bag.findViewById<View?>(R.id.cartCombinedPlaceOrderBtn)?.takeIf { it.isShown && it.isEnabled && !activity.cartViewModel.isLoading } }.performClick()
        // The stub user's first order must hold one suborder with one item, whose quantity is all
        // ten mugs.
        assertEquals(10, app.waitFor { user.orders.firstOrNull() }.suborders.single().items.single().quantity)
    }

    /** [bag]'s list scrolled to its end, as a finger scrolls it; its view [id] there, once shown and enabled (a finger on a disabled button does nothing). */
    private fun atTheEnd(bag: View, id: Int): View = app.waitFor {
        // The bag is laid out first so the adapter's item count is current before the list scrolls
        // to its last position.
        texts(bag)
        bag.findViewById<RecyclerView>(R.id.cartRecyclerView).run { scrollToPosition(adapter!!.itemCount - 1) }
        bag.findViewById<View?>(id)?.takeIf { it.isShown && it.isEnabled }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen
    fun placeOrderAtTheBagsEndIsTappedAndTheConfirmationShowsThePointsAndOpensTheOrder() {
        val user = shopper()
        val (activity, bag) = bagWithMugs(2)
        // touch stands for a finger, which reaches the button only where the scrolled list has put
        // it on screen.
        touch(atTheEnd(bag, R.id.cartCombinedPlaceOrderBtn))
        val confirmation = app.waitFor { activity.supportFragmentManager.findFragmentByTag("orderConfirmationTag")?.view }
        val earned = app.waitFor { texts(confirmation).firstOrNull { it.endsWith("reward points") } }
        // The confirmation's points line must match the user's points balance after the order.
        assertEquals("${user.pointsBalance} reward points", earned)
        // the points row, its subtitle over its title, lies under View order
        val (button, subtitle) = app.waitFor {
            texts(confirmation)
            // The button and the subtitle are collected in that order; a size of two means both
            // are shown.
            listOf(R.id.orderConfirmationViewBtn, R.id.rewardPointsSubtitle).mapNotNull { id -> views(confirmation).firstOrNull { it.id == id && it.isShown } as TextView? }.takeIf { it.size == 2 }
        }
        assertEquals("Reward points", subtitle.text.toString())
        // The subtitle's top y in the window must be at or below the button's bottom edge (its top
        // plus its height).
        assertTrue(IntArray(2).also(subtitle::getLocationInWindow)[1] >= IntArray(2).also(button::getLocationInWindow)[1] + button.height)
        touch(button)
        val order = app.waitFor { activity.supportFragmentManager.fragments.filterIsInstance<OrderHistoryFragment>().firstOrNull() }
        // The order history screen must be opened with the id of the user's only order as its
        // argument.
        assertEquals(user.orders.single().id, with(OrderHistoryFragment.BundleOptions) { order.requireArguments().orderId })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun theBagShowsTheBackendsServiceFeeAndAFingerOnItsRowOpensTheFeeSheet() {
        @Suppress("UNCHECKED_CAST")
        (app.store.data as MutableMap<String, Any?>)["serviceFee"] = 1.99
        shopper()
        val (activity, bag) = bagWithMugs(2)
        // Both the label and the amount must be shown, in that order.
        assertEquals(listOf("Service fee", "$1.99"), app.waitFor {
            texts(bag)
            listOf(R.id.checkoutFeeLabel, R.id.checkoutFee).mapNotNull { bag.findViewById<TextView?>(it)?.takeIf { v -> v.isShown }?.text?.toString() }.takeIf { it.size == 2 }
        })
        // The fee row is reached at the end of the list, and the sheet's fragment is then awaited
        // by its tag.
        touch(atTheEnd(bag, R.id.checkoutFeeLabel))
        app.waitFor { activity.supportFragmentManager.findFragmentByTag("serviceFeeInfoDialogTag") }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun theBagsAddressPickerListsTheSavedAddressesAndATapChoosesOne() {
        shopper()
        // second holds what saveAddress returns, which the last assertion compares with the
        // selected address's id.
        val second = runBlocking { app.get<AddressRepository>().saveAddress(DtoLegacyAddress(null, "Bo", "Ray", "2 Oak Ave", null, "Dallas", USState.TEXAS.id, "75201", false)) }
        val (activity, bag) = bagWithMugs(1)
        // the picker's section expands only once it holds the selected address (without one, a tap opens the address form)
        touch(app.waitFor {
            texts(bag)
            views(bag).filterIsInstance<AddressPaymentPickerView>().firstOrNull { it.checkoutState.selectedAddress != null }?.findViewById<View>(R.id.cartCombinedAddressContainer)?.takeIf { it.isShown }
        })
        val rows = app.waitFor {
            // Waits until both saved names start shown texts and the address list holds more than
            // one row.
            texts(bag).takeIf { t -> listOf("Ann Lee", "Bo Ray").all { n -> t.any { it.startsWith(n) } } }?.let { bag.findViewById<RecyclerView>(R.id.cartCombinedAddressesRv) }?.takeIf { it.childCount > 1 }
        }
        // Touches the list's second row; the assertion then requires the chosen address to be the
        // second one saved.
        touch(rows.getChildAt(1))
        assertEquals(second, app.waitFor { activity.cartViewModel.checkoutState.selectedAddress?.id?.takeIf { it == second } })
    }

    /**
     * [root] laid out a frame on, every view again: the paused clock goes on to the next frame (the details' rows come
     * after a short wait), and lists lay out the items that came after their first layout.
     */
    private fun frame(root: View) = root.also {
        // Advances the paused main looper by 20 ms, which runs the tasks that come due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // forceLayout marks every view, so the measure in texts lays each one out again even when
        // its size is unchanged.
        views(it).forEach(View::forceLayout)
        texts(it)
    }

    /** The details of [dealId], opened from its card on the home list. */
    private fun detailsFromHome(dealId: Long): Pair<MainNavActivity, View> {
        val activity = app.launch()
        // Lays the home screen out a frame at a time until the card for dealId exists, then clicks
        // it.
        app.waitFor { views(frame(activity.window.decorView)).filterIsInstance<DealListView>().firstOrNull { it.deal?.dealId == dealId } as View? }.performClick()
        // Returns the details fragment's view once the fragment is in place and its view is
        // created.
        return activity to app.waitFor { (activity.supportFragmentManager.findFragmentById(R.id.fragment_pos) as? DealDetailFragment)?.view }
    }

    /** The option row of [detail] named [trait] (not the hidden rebook sheet's). */
    private fun row(detail: View, trait: String) = app.waitFor { views(frame(detail)).filterIsInstance<OptionSelectionView>().firstOrNull { it.isShown && it.trait?.name == trait } }

    /**
     * The details are laid out a frame on before the Buy now button is looked up.
     */
    private fun tapBuyNow(detail: View) = app.waitFor { frame(detail).findViewById<View>(R.id.dealBuyNowButton) }.performClick()

    /** Taps Buy now and slides the sheet it opens to order (as a keyboard or screen reader does, outside touch mode); the sheet's texts. */
    private fun buyNow(activity: MainNavActivity, detail: View): List<String> {
        tapBuyNow(detail)
        // The sheet is found by its fragment tag.
        val sheet = app.waitFor { activity.supportFragmentManager.findFragmentByTag("buyNowDialogTag") as? BuyNowDialogFragment }
        // its texts once the sheet shows the loaded checkout (its amounts), not only once the view model has it
        val shown = app.waitFor {
            // Takes the texts only when the view model is idle, has a selected payment, the sheet
            // is shown and its total is filled in.
            sheet.viewModel.takeIf { !it.isLoading && it.checkoutState.selectedPayment != null }?.let { sheet.requireView() }
                ?.takeIf { it.findViewById<View>(R.id.buyNowBottomSheet).isShown && it.findViewById<TextView>(R.id.checkoutTotal).text.isNotEmpty() }?.let(::texts)
        }
        // Setting the progress to 100 in code stands for sliding the bar to its end.
        sheet.requireView().findViewById<SeekBar>(R.id.slideToOrderSeekBar).progress = 100
        // The returned texts were read before the slide, while the sheet still showed the
        // checkout.
        return shown
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen
    fun buyNowFromTheDealDetailsOpensTheSheetWithTheChosenOptionsAndSlidingPlacesTheOrder() {
        val user = shopper()
        val (activity, detail) = detailsFromHome(1001L)
        // a finger's pull on the list, once the deal has loaded, starts the refresh, which reloads the deal (three sold
        // since it opened) once the spinner settles: Robolectric never draws, so the spinner's end is handed to its listener here
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_pos) as DealDetailFragment
        val refresh = detail.findViewById<SwipeRefreshLayout>(R.id.dealDetailSwipeRefresh)
        // The test waits for the loaded deal and an idle spinner before changing the store, so the
        // change can only reach the screen through the refresh below.
        app.waitFor { frame(detail); fragment.deal?.takeIf { !refresh.isRefreshing } }
        app.store.deal(1001L).sold = 3
        // Reading the spinner's private listener field by reflection ties this step to the
        // library's field name; a renamed field throws NoSuchFieldException.
        touch(refresh, 300f, 600f)
        (SwipeRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(refresh) as Animation.AnimationListener).onAnimationEnd(null)
        // The reload is proven by the sold count of 3 the store now holds.
        app.waitFor { frame(detail); fragment.deal?.takeIf { it.soldQuantity == 3 } }
        touch(row(detail, "Color"))
        tapInDialog("Sage")
        // Buy now with the size still open opens its picker, not the sheet
        tapBuyNow(detail)
        // The tap goes to the size picker that Buy now opened in place of the sheet.
        tapInDialog("L")
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("buyNowDialogTag"))
        // Each option row's edit text must show its chosen value.
        assertEquals(listOf("Sage", "L"), listOf("Color", "Size").map { row(detail, it).editText!!.text.toString() })
        // the sheet's title, and each amount by its label
        assertEquals(emptyList<String>(), listOf("Sage / L / Qty 1", "Subtotal", "Shipping", "Tax", "Order total") - buyNow(activity, detail).toSet())
        val item = app.waitFor { user.orders.firstOrNull() }.suborders.single().items.single()
        // The order must carry the option values in the order Color, then Size.
        assertEquals(listOf("Sage", "L"), item.options.map { it.valueText })
        assertEquals(3106L, item.variantId)
    }

    @Test
    @Config(qualifiers = "h2000dp") // a screen tall enough that the window keeps the option rows on it
    fun theTypedInitialsAreOrderedAndBuyNowMarksThemWhileEmpty() {
        val user = shopper()
        val (activity, detail) = detailsFromHome(1002L)
        // The Initials row is taken before Buy now, so its error is read from the same view.
        val initials = row(detail, "Initials")
        tapBuyNow(detail)
        // Buy now with the initials empty must set Required option on the row.
        assertEquals("Required option", app.waitFor { initials.error?.toString() })
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("buyNowDialogTag"))
        initials.editText!!.setText("ABC")
        buyNow(activity, detail)
        // The typed initials reach the order as its item's only option value.
        assertEquals("ABC", app.waitFor { user.orders.firstOrNull() }.suborders.single().items.single().options.single().valueText)
    }

    @Test
    fun aPayPalAccountIsAddedThroughPayPalsApprovalPage() {
        // animations off (a device setting), or the picker's endless spinner keeps the main looper busy for ever
        Settings.Global.putFloat(app.app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // user is kept to read the PayPal account that the flow adds.
        val user = app.signIn()
        val activity = Robolectric.buildActivity(MainNavActivity::class.java).setup().get()
        app.get<NavigationHandler>().goToPayments(null, false)
        val picker = app.waitFor { activity.supportFragmentManager.fragments.filterIsInstance<PaymentPickerFragment>().firstOrNull()?.view }
        // The picker is built with Compose, so the add-PayPal entry is reached by its test tag,
        // not by a view.
        tapTag(picker, "testTagPaymentPickerAddPayPal")
        // the browser opens PayPal's page, the buyer approves and it sends the browser back to the app
        val page = app.waitFor { shadowOf(app.app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }.data.toString()
        // Fetches the page without following redirects and takes the Location header, the address
        // the page sends the browser back to.
        val back = (URL(page).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }.getHeaderField("Location")
        // The app is opened on that address as a view intent, which completes the approval.
        Robolectric.buildActivity(MainNavActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(back))).setup()
        assertEquals("buyer@paypal.example", app.waitFor { user.payPalAccounts.firstOrNull() }.email)
    }

    @Test
    fun aRefusedCardCarriesTheGatewaysReason() {
        app.signIn()
        // The worker writes refusal and waitFor polls it. waitFor returns once it is non-null, so
        // a call that succeeded would leave the test waiting.
        var refusal: Throwable? = null
        // the card form's save, off the main thread (the gateway's client answers on it)
        thread { refusal = runCatching { runBlocking { app.get<AppPaymentFlow>().tokenizeCard(Card("Ann Lee", "4111111111111112", "12", "2030", "123", "78701", true)) } }.exceptionOrNull() }
        // The refusal's message must carry the gateway's own reason.
        assertEquals("Credit card number is invalid", app.waitFor { refusal }.message)
    }

    @Test
    fun aPayPalAnswerThatComesBeforeAnyoneListensReachesTheFirstListener() {
        val flow = app.get<AppPaymentFlow>()
        // PayPal asked for while no screen is open: its answer (no activity to show it in) comes before anything listens
        flow.tokenize(PaymentType.PAY_PAL)
        // result stays null until the flow's first value arrives.
        var result: Result<PaymentNonce>? = null
        // A main-thread scope collects only the first value from nonceFlow.
        val listener = MainScope().apply { launch { result = flow.nonceFlow.first() } }
        try {
            // a few turns of the main looper bring it (a longer wait runs into the analytics client's own timers)
            assertTrue(app.waitFor(5) { result }.exceptionOrNull() is ActivityNotAvailableException)
        } finally {
            // Cancelling the scope stops the collector if no value came.
            listener.cancel()
        }
    }

    @Test
    fun aTapInsideTheExpirysSeparatorPutsTheCursorAfterTheTypedMonth() {
        // "09" shows as "09 / "; shown offsets 3 and 4 lie inside " / ", past the two typed digits
        val mapping = ExpirationVisualTransformation().filter(AnnotatedString("09")).offsetMapping
        // Both positions inside the separator map back to offset 2, the end of the typed month.
        assertEquals(listOf(2, 2), listOf(3, 4).map(mapping::transformedToOriginal))
    }

    /** Taps the Compose node tagged [tag] under [root], as a finger would. */
    private fun tapTag(root: View, tag: String) {
        // Flattens a semantics node and all its descendants, depth first, into one sequence.
        fun nodes(n: SemanticsNode): Sequence<SemanticsNode> = sequenceOf(n) + n.children.asSequence().flatMap(::nodes)
        app.waitFor {
            // Each Compose root is measured and laid out first so its semantics tree is current.
            // The node with the given test tag is then found, and its OnClick action is run. The
            // node must carry that action.
            views(root).filterIsInstance<RootForTest>().onEach { it.measureAndLayoutForTest() }
                .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
                .firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
