/*
 * Robolectric tests drive the deal detail screen as a user would: each opens the main activity on
 * a deal id, polls with waitFor until a view, fragment or started intent appears, and touches
 * views to move on. settled adds a second of idle main looper after the value arrives, so later
 * touches meet a still screen. scrollTo repeats swipes inside that wait until its target sits
 * fully between the app bar and the window's bottom. Navigation is judged by the fragment held in
 * the main container, which screen reads.
 */
package com.prirotec.android.core.deals.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.cart.CartFragment
import com.prirotec.android.core.deals.homescreen.DealListFragment
import com.prirotec.android.launch
import com.prirotec.android.touch
import com.prirotec.android.ui.pdpv2.DealDetailViewModel2
import com.prirotec.android.ui.pdpv2.DetailsEvent
import com.prirotec.android.ui.reviews.ProductReviewsFragment
import com.prirotec.android.ui.seller.SellerProfileFragment
import com.prirotec.android.views
import com.prirotec.android.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration

@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class, qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen
@LazyApplication(LazyLoad.ON)
class DealDetailTest {
    /**
     * The rule hands out the application and the launch, signIn and get used throughout; JUnit
     * needs the getter annotated to find a rule on a Kotlin property.
     */
    @get:Rule
    val app = AppRule()

    /** The app opened on the deal [dealId], as a link to it does. */
    private fun open(dealId: Long) = app.launch(Intent(app.app, MainNavActivity::class.java).also { with(MainNavActivity.IntentOptions) { it.dealId = dealId } })

    /**
     * The fragment in the main container, or null; callers cast it with as?, so a different screen
     * only keeps a wait going.
     */
    private fun MainNavActivity.screen() = supportFragmentManager.findFragmentById(R.id.fragment_pos)

    /** [value] once it comes (the wait moves the paused clock on a frame at each look); then a second on, as a user lets the screen settle. */
    private fun <T> settled(value: () -> T?): T = app.waitFor(value = value)
        .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    /** The view [id] of the deal's list, once a finger has pushed the list up until it lies below the top bar. */
    private fun scrollTo(activity: MainNavActivity, id: Int): View = settled {
        val list = activity.findViewById<View>(R.id.dealDetailRecyclerView)
        // A view that exists but isn't shown counts as not found, so a hidden match doesn't stop
        // the scrolling.
        val view = list.findViewById<View?>(id)?.takeIf { it.isShown }
        // getLocationInWindow fills x and then y, so index 1 is the top edge in window pixels;
        // with no view the array stays zero, but the result below is null anyway.
        val top = IntArray(2).also { view?.getLocationInWindow(it) }[1]
        // The view is accepted only when its top is at or under the app bar's bottom and its
        // bottom edge is inside the root view; otherwise the list gets one swipe, and null makes
        // settled look again after the next frame.
        view?.takeIf { top >= activity.findViewById<View>(R.id.dealDetailAppBar).bottom && top + it.height <= list.rootView.height }
            ?: run { touch(list, -100f, -500f); null }
    }

    @Test
    fun aDealOpensWithItsTitleAndPrice() {
        val activity = open(1003L)
        val root = activity.window.decorView
        fun text(id: Int) = root.findViewById<TextView?>(id)?.takeIf { it.isShown }?.text?.toString()
        val title = app.waitFor {
            // Each look measures and lays out the whole window at 1080 by 1920, which is 360 by
            // 640 dp at xxhdpi's factor of 3, so the title's shown state is read from a laid-out
            // tree.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            text(R.id.dealTitleTextView)
        }
        assertEquals("Stoneware Mug Set of 4", title)
        // shown with the cents raised ("$1999"); read out as the price
        assertEquals("$19.99", app.waitFor { root.findViewById<TextView?>(R.id.dealPriceTextView)?.contentDescription })
        // a live deal: no rebook sheet
        assertNull(root.findViewById<View>(R.id.rebookRequestBtn))
    }

    @Test
    fun anExpiredDealsRebookSheetLeadsToItsProductsLiveDeal() {
        // 1005 has ended; its product's live deal is 1001
        val activity = open(1005L)
        // Waits for the sheet's button to carry its final label, then lets the screen settle
        // before the text is read and the button is touched.
        val button = settled { activity.findViewById<TextView?>(R.id.rebookRequestBtn)?.takeIf { it.isShown && it.text.toString() == "Go to new deal" } }
        // Empty text counts as not yet bound, so the wait goes on until the status line is filled.
        assertEquals("This item is expired, but it is back in a new deal.", app.waitFor { activity.findViewById<TextView?>(R.id.rebookStatusMain)?.text?.toString()?.takeIf { it.isNotEmpty() } })
        // a finger on it, so nothing may lie over it (the bottom bar is hidden on this screen)
        touch(button)
        // Passes once the fragment in the container holds deal 1001, whether the same fragment
        // reloaded or a new one replaced it.
        app.waitFor { (activity.screen() as? DealDetailFragment)?.deal?.takeIf { it.dealId == 1001L } }
    }

    @Test
    fun theBackArrowReturnsToThePreviousScreen() {
        val activity = open(1003L)
        settled { activity.screen() as? DealDetailFragment }
        // The back arrow is found by its content description among all the window's views, taking
        // the first one shown.
        touch(app.waitFor { views(activity.window.decorView).firstOrNull { it.isShown && it.contentDescription == "Back" } })
        app.waitFor { activity.screen() as? DealListFragment }
    }

    @Test
    fun theDealsTitleShowsInTheBarOnceTheImagesAreScrolledPast() {
        val activity = open(1003L)
        // over the images the bar shows no title
        val title = settled { activity.findViewById<TextView?>(R.id.dealDetailToolbarTitle)?.takeIf { it.text.toString() == "Stoneware Mug Set of 4" && it.alpha == 0f } }
        // This is a longer swipe than scrollTo's single step, and it moves the images out of view
        // in one go.
        touch(activity.findViewById(R.id.dealDetailRecyclerView), -100f, -1300f)
        settled { title.takeIf { it.alpha == 1f } }
    }

    @Test
    fun theBagIconShowsTheBagsCountAndOpensTheBag() {
        app.signIn()
        val activity = open(1003L)
        val deal = settled { (activity.screen() as? DealDetailFragment)?.deal }
        // The deal is added straight through the activity's cart model with a quantity of 2, so
        // the badge should read "2".
        activity.cartViewModel.addToCart(DtoAddToCart(dealId = deal.dealId, quantity = 2), deal)
        val count = settled { activity.findViewById<TextView?>(R.id.txtCount)?.takeIf { it.isShown && it.text.toString() == "2" } }
        // The count sits inside the bag icon, so its parent takes the touch.
        touch(count.parent as View)
        // The bag is looked for among all of the manager's fragments, not only the one in the main
        // container.
        app.waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CartFragment>().firstOrNull() }
    }

    @Test
    fun aTapOnTheImageOpensTheGallery() {
        val activity = open(1003L)
        // the middle of the square images row
        touch(settled { activity.findViewById<View?>(R.id.dealImageCarouselContainer) })
        // the tap is told from a double tap once the double tap's time has passed
        settled { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == FullScreenSliderActivity::class.java.name } }
    }

    @Test
    fun aTapInTheSellerRowOpensTheSeller() {
        val activity = open(1003L)
        // scrollTo returns only when the row is fully below the bar and inside the window, so the
        // touch lands on the row and not on the bar.
        touch(scrollTo(activity, R.id.dealSellerContainer))
        app.waitFor { activity.screen() as? SellerProfileFragment }
    }

    @Test
    fun viewAllOnTheShowcasedReviewOpensTheReviews() {
        val activity = open(1003L)
        touch(scrollTo(activity, R.id.showCasedReviewViewAllBtn))
        app.waitFor { activity.screen() as? ProductReviewsFragment }
    }

    @Test
    fun aClosedDialogLeavesNoPendingActionToRead() {
        // the v2 screen's model: closing a dialog stores "no pending action", which the next option tap reads
        val model = DealDetailViewModel2(SavedStateHandle(), app.get(), app.get(), app.get(), app.get(), app.get(), app.get())
        model.onEvent(DetailsEvent.DismissDialog)
        assertNull(model.continuationFlag)
    }
}
