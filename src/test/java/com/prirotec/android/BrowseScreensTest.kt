/*
 * Drives MainNavActivity the way a user would, through bottom-bar tabs, intents carrying
 * IntentOptions links, and clicks and touches on laid-out views. Results are read from fragments,
 * view trees, view models, the Compose semantics tree and app.store. Before cards are looked up, a
 * layout pass on a 1080 by 40000 window makes every list bind all its rows. Each wait polls a
 * block that returns null until the screen settles. Expected titles, counts and orders come from
 * the store's seeded deals, sellers and reviews, and some tests shift them by changing the store's
 * clock or a deal's reveal time.
 */
package com.prirotec.android

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViewsService
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.core.deals.detail.DealDetailFragment
import com.prirotec.android.core.deals.detail.holders.ShowCasedReviewHolder
import com.prirotec.android.reviewsuser.UserReviewsFragment
import com.prirotec.android.reviewsuser.UserReviewsViewModel
import com.prirotec.android.stub.OrderItem
import com.prirotec.android.stub.StubOrder
import com.prirotec.android.stub.StubSuborder
import com.prirotec.android.ui.reviews.ProductReviewsFragment
import com.prirotec.android.widgets.BaseStackWidgetFactory
import com.prirotec.android.widgets.deals.service.EndingSoonWidgetService
import com.prirotec.android.widgets.deals.service.NewDealsWidgetService
import org.junit.Assert.assertTrue
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.api.services.enums.SortOption
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.data.enums.NavPath
import com.prirotec.android.core.deals.explore.ExploreFragment
import com.prirotec.android.core.deals.homev2.collections.HomeCollectionsFragment
import com.prirotec.android.core.deals.homescreen.DealListFragment
import com.prirotec.android.core.deals.search.HomeSearchFragment
import com.prirotec.android.core.deals.sneak.SneakPeekIntroFragment
import com.prirotec.android.core.deals.sneak.SneakPeeksFragment
import com.prirotec.android.core.views.ActiveCollectionsView
import com.prirotec.android.core.views.DealListView
import com.prirotec.android.core.views.NavigationImageView
import com.prirotec.android.core.views.NavigationListView
import com.prirotec.android.favorites.FavoriteListFragment
import com.prirotec.android.favorites.FavoriteTab
import com.prirotec.android.ui.reviews.ReviewsViewModel
import com.prirotec.android.ui.seller.SellerProfileFragment
import com.prirotec.android.ui.seller.deals.SellerDealsFragment
import com.prirotec.android.ui.seller.reviews.SellerReviewsFragment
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
import java.time.Duration

/** Browsing, reviews and the deal widgets, from the bottom bar, links and the taps the screens show, against the backend replacement. */
@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class BrowseScreensTest {
    /**
     * The rule supplies the app, its store, Koin lookups and the waitFor polling used throughout.
     */
    @get:Rule
    val app = AppRule()

    /**
     * Builds a fresh MainNavActivity through setup(); setUp lets a test put IntentOptions extras
     * on the intent before launch, which is how the links below are opened.
     */
    private fun open(setUp: Intent.() -> Unit = {}) = Robolectric.buildActivity(
        MainNavActivity::class.java, Intent(app.app, MainNavActivity::class.java).apply(setUp)
    ).setup().get()

    /** A layout pass on a window tall enough that every list lays out all its items. */
    private fun FragmentActivity.layOut(root: View = window.decorView) = root.run {
        // forceLayout on every view, so the measure below reaches views whose layout would
        // otherwise be treated as current.
        all().forEach(View::forceLayout)
        // An exact, very tall height gives lists room for all their rows; ten cards of 300px each,
        // for example, all lay out within 40000px.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 40000)
    }

    /**
     * Looks only in the main container and returns null unless the fragment there is a T, which
     * lets it serve directly as a wait condition.
     */
    private inline fun <reified T : Fragment> FragmentActivity.shown(): T? = supportFragmentManager.findFragmentById(R.id.fragment_pos) as? T

    /**
     * performClick on the bottom-bar item switches tabs as a tap does.
     */
    private fun MainNavActivity.tab(id: Int) = binding.bottomNavigation.findViewById<View>(id).performClick()

    private fun View.all(): Sequence<View> = views(this)

    /** The deal cards a screen shows, once laid out. */
    private fun FragmentActivity.deals(fragment: Fragment): List<DealListView> {
        layOut()
        // Only cards bound to a deal count; cards whose deal is null are dropped.
        return fragment.requireView().all().filterIsInstance<DealListView>().filter { it.deal != null }.toList()
    }

    /**
     * Null when there are no cards, so a wait on titles lasts until at least one card is bound.
     */
    private fun titles(cards: List<DealListView>) = cards.map { it.deal!!.title }.ifEmpty { null }

    /**
     * Later lookups by userByEmail depend on this same address.
     */
    private fun signUp() = runBlocking { app.get<UserRepository>().signUp("Ann Lee", "ann@mail.example", "secret12", null) }

    @Test
    fun exploreShowsItsModulesAndACollectionOpensItsFeed() {
        val main = open()
        main.tab(R.id.menu_explore)
        val explore = app.waitFor { main.shown<ExploreFragment>() }
        // the collections row, the list's last, with its collections as the screen lays them out once scrolled to the end
        val list = explore.requireView().findViewById<RecyclerView>(R.id.exploreRecyclerView)
        val collections = app.waitFor {
            // Each poll scrolls to the last adapter position so the collections row gets laid out;
            // the block yields null until that row's first tile has a nonzero height.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            explore.requireView().all().filterIsInstance<ActiveCollectionsView>().firstOrNull { (it.recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.height ?: 0) > 0 }
        }
        // Lays out on each poll and matches the navigation list with id 1236 once its items are
        // set.
        val trending = app.waitFor { main.layOut(); explore.requireView().all().filterIsInstance<NavigationListView>().firstOrNull { it.id == 1236 && it.items != null } }
        assertEquals(listOf("Home", "Apparel", "Gifts", "Kids"), trending.items?.map { it.title })
        // "Knitwear" comes first (by ordinal) and opens the apparel feed
        app.waitFor { collections.recyclerView.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        val feed = app.waitFor { main.shown<DealListFragment>() }
        // An exact list: the feed must show this one deal and no other.
        assertEquals(listOf("Cozy Knit Sweater"), app.waitFor { titles(main.deals(feed)) })
    }

    @Test
    fun aSellerLinkShowsTheProfileDealsAndReviews() {
        // sellerPath on the intent opens the seller profile directly.
        val main = open { with(MainNavActivity.IntentOptions) { sellerPath = "maple-lane" } }
        val seller = app.waitFor { main.shown<SellerProfileFragment>() }
        // takeIf on isNotEmpty keeps waiting until the header text has been bound.
        assertEquals("Maple Lane Boutique", app.waitFor { seller.binding.sellerProfileFakeTitle.text.toString().takeIf { it.isNotEmpty() } })
        assertEquals("Portland, OR", app.waitFor { seller.binding.sellerProfileLocation.text.toString().takeIf { it.isNotEmpty() } })
        val deals = app.waitFor { seller.childFragmentManager.fragments.filterIsInstance<SellerDealsFragment>().firstOrNull() }
        // Sorted, so only the set of titles is checked, not the card order.
        assertEquals(listOf("Cozy Knit Sweater", "Ribbed Wool Beanie"), app.waitFor { titles(main.deals(deals)) }.sorted())
        main.layOut()
        val reviews = app.waitFor { seller.childFragmentManager.fragments.filterIsInstance<SellerReviewsFragment>().firstOrNull() }
        // Reviews are read from the view model's paged flow rather than from the views.
        val shown = main.paged(reviews.getViewModel<ReviewsViewModel>().reviewsFlow)
        // the seller's reviews, newest first
        assertEquals(listOf("Lee", "Sam", "Jo"), app.waitFor { shown().map { it.userName }.ifEmpty { null } })
    }

    @Test
    fun aSellerLinkWhoseTabIsNotANumberOpensTheProfile() {
        val main = open {
            // keyPassedData carries a link whose tab segment is a word rather than a number.
            with(MainNavActivity.IntentOptions) { sellerPath = "maple-lane"; keyPassedData = Uri.parse("janeapp://seller/maple-lane/reviews") }
        }
        val seller = app.waitFor { main.shown<SellerProfileFragment>() }
        assertEquals("Maple Lane Boutique", app.waitFor { seller.binding.sellerProfileFakeTitle.text.toString().takeIf { it.isNotEmpty() } })
        // on its first tab, the seller's deals, as a link without a tab opens; the reviews beside it load too
        val deals = app.waitFor { seller.childFragmentManager.fragments.filterIsInstance<SellerDealsFragment>().firstOrNull() }
        assertEquals(listOf("Cozy Knit Sweater", "Ribbed Wool Beanie"), app.waitFor { titles(main.deals(deals)) }.sorted())
        main.layOut()
        val reviews = app.waitFor { seller.childFragmentManager.fragments.filterIsInstance<SellerReviewsFragment>().firstOrNull() }
        val shown = main.paged(reviews.getViewModel<ReviewsViewModel>().reviewsFlow)
        // Only checks that some reviews load, not what they are.
        app.waitFor { shown().ifEmpty { null } }
    }

    /** The home menu (the collections sheet), opened by a finger on the home screen's menu image. */
    private fun MainNavActivity.menu(): HomeCollectionsFragment {
        // touch sends a finger to the menu image; the wait then takes the collections fragment
        // only once its dialog exists.
        touch(app.waitFor { shown<DealListFragment>() }.requireView().findViewById(R.id.homeScreenMenuIv))
        return app.waitFor { supportFragmentManager.fragments.filterIsInstance<HomeCollectionsFragment>().firstOrNull()?.takeIf { it.dialog != null } }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen
    fun theHomeSearchBarsMenuListsTheCollectionsAndTheBarOpensTheExploreSearch() {
        val main = open()
        val home = app.waitFor { main.shown<DealListFragment>() }
        val menu = main.menu()
        // the categories, then the featured collections under their header, as the sheet lays them out
        val shown = app.waitFor {
            // The sheet lives in its own dialog window, so that window's decor view is laid out.
            // Shown TextViews are collected in view-tree order, and the block yields null until
            // "Featured" is among them.
            menu.requireDialog().window!!.decorView.run { main.layOut(this); all() }.filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList().takeIf { "Featured" in it }
        }
        // dropWhile skips the categories above the header; take(3) keeps the header and the two
        // collections under it.
        assertEquals(listOf("Featured", "Knitwear", "Cozy Home"), shown.dropWhile { it != "Featured" }.take(3))
        // three tiles to a row, each about a third of the sheet's width
        val sheet = menu.requireView().findViewById<View>(R.id.collectionsRecyclerView).width
        val tiles = menu.requireView().all().filterIsInstance<NavigationImageView>().map { it.width }.toList()
        // Five tiles, each between a quarter and a third of the sheet's width: on a 1080px sheet a
        // tile must be 270 to 360px wide.
        assertTrue("$tiles of $sheet", tiles.size == 5 && tiles.all { it in sheet / 4..sheet / 3 })
        // The sheet is dismissed before the tap on the home screen's search bar.
        menu.dismiss()
        home.requireView().findViewById<View>(R.id.homeScreenSearchBar).performClick()
        app.waitFor { main.shown<HomeSearchFragment>() }
        // The search opened from home belongs to explore, so the explore item becomes the selected
        // tab.
        assertEquals(R.id.menu_explore, main.binding.bottomNavigation.selectedItemId)
    }

    @Test
    fun aFeedLinkWithSortAndFreeShippingListsThoseDeals() {
        val main = open {
            // Category all, free shipping only and highest price first, all set as link options on
            // the intent.
            with(MainNavActivity.IntentOptions) { category = "all"; freeShipping = true; sortOption = SortOption.PRICE_HIGH_TO_LOW }
        }
        val feed = app.waitFor { main.shown<DealListFragment>() }
        // An exact order, so the sort from the link must be applied.
        assertEquals(listOf("Gift Card", "Stoneware Mug Set of 4"), app.waitFor { titles(main.deals(feed)) })
    }

    @Test
    fun pullToRefreshShowsANewDeal() {
        val main = open()
        val home = app.waitFor { main.shown<DealListFragment>() }
        // Waits for the first list before moving the clock, so the refresh is what brings in the
        // new deal.
        app.waitFor { titles(main.deals(home)) }
        // a day later the rain boots are live
        app.store.clockOffset = Duration.ofHours(25)
        // the pull, as the refresh layout reports it to its listener
        val refresh = home.dealsRefreshLayout
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Lays out on each poll until the refreshed list includes the new deal.
        app.waitFor { titles(main.deals(home))?.takeIf { "Kids' Rain Boots" in it } }
    }

    /**
     * The heart on a deal card, used both to favorite and to read the favorited state.
     */
    private fun DealListView.heart() = (this as View).findViewById<View>(R.id.dealFavCountView)

    /** The favorites screen's list of live deals. */
    private fun FragmentActivity.liveFavorites() = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<FavoriteListFragment>()
        .first { with(FavoriteListFragment.BundleOptions) { it.requireArguments().tab } == FavoriteTab.LIVE }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen
    fun aDealFavoritedOnHomeIsListedInFavoritesUntilRemovedThere() {
        signUp()
        val main = open()
        val home = app.waitFor { main.shown<DealListFragment>() }
        // the sweater's card: its campaign label and heart lie on its image
        val card = app.waitFor { main.deals(home).firstOrNull { it.deal!!.dealId == 1001L } } as View
        val image = card.findViewById<View>(R.id.dealImageViewPager)
        // Both the campaign label and the heart must be shown and lie within the image's top and
        // bottom bounds.
        assertTrue(listOf(R.id.dealCampaignTv, R.id.dealFavCountView).map { card.findViewById<View>(it) }.all { it.isShown && it.top >= image.top && it.bottom <= image.bottom })
        // A finger on the heart, as a user would tap it.
        touch(card.findViewById(R.id.dealFavCountView))
        val deal = (card as DealListView).deal!!
        // A lambda, so each read sees the store's current favorites.
        val favorites = { app.store.userByEmail("ann@mail.example")!!.favorites }
        app.waitFor { favorites().takeIf { deal.dealId in it } }
        // The card is found again on each poll since it may be rebound; a content description
        // starting with "Favorite Favorited" shows the heart has flipped.
        app.waitFor { main.deals(home).first { it.deal!!.dealId == deal.dealId }.heart().contentDescription?.takeIf { it.startsWith("Favorite Favorited") } }

        main.tab(R.id.menu_favorites)
        val live = { main.liveFavorites() }
        // singleOrNull also checks that the deal is listed exactly once before its heart is
        // tapped.
        app.waitFor { main.deals(live()).singleOrNull { it.deal!!.dealId == deal.dealId } }.heart().performClick()
        app.waitFor { favorites().takeIf { it.isEmpty() } }
        // it stays, faded, until the tab is left; back on it, the live tab counts no favorite
        app.waitFor { main.deals(live()).singleOrNull { it.deal!!.dealId == deal.dealId && !it.deal!!.isLiked } }
        main.tab(R.id.menu_deals)
        app.waitFor { main.shown<DealListFragment>() }
        main.tab(R.id.menu_favorites)
        // The live tab's count reads zero once the tab has been left and shown again.
        app.waitFor { live().viewModel.getDealCount(FavoriteTab.LIVE).takeIf { it == 0 } }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen
    fun favoritesThenASearchThenFavoritesAgainShowTheirLists() {
        signUp()
        // The favorite is put straight into the store before launch, so the first visit to the tab
        // already lists it.
        app.store.userByEmail("ann@mail.example")!!.favorites += 1003L
        val main = app.launch()
        app.waitFor { main.shown<DealListFragment>() }
        val header = app.app.getString(R.string.favorite_live_header_product)
        // Waits for the live list's header to be shown; it is called before and after the search
        // to check the list survives it.
        val favorites = { app.waitFor { main.liveFavorites().requireView().all().filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == header } } }
        touch(main.findViewById(R.id.menu_favorites))
        favorites()
        // the lists share one pool of rows: the search's list takes no row the favorites left, nor they one the search left
        touch(main.findViewById(R.id.menu_deals))
        val home = app.waitFor { main.shown<DealListFragment>() }
        touch(home.requireView().findViewById(R.id.homeScreenSearchBar))
        app.waitFor { main.shown<HomeSearchFragment>() }
        app.type("", "mug") // the search field, which has no label
        // A finger on the suggestion with the mug's title opens its results.
        touch(app.waitFor { main.window.decorView.all().filterIsInstance<TextView>().firstOrNull { it.text.toString() == "Stoneware Mug Set of 4" } })
        // The identity check skips the home list, which is also a DealListFragment.
        val results = app.waitFor { main.shown<DealListFragment>()?.takeIf { it !== home } }
        // Only the first result is checked.
        assertEquals("Stoneware Mug Set of 4", app.waitFor { titles(main.deals(results)) }.first())
        touch(main.findViewById(R.id.menu_favorites))
        // Back on favorites, the live header must show again.
        favorites()
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen
    fun theCountdownsHelpOpensTheTwoPageHelpAndItsCloseWordClosesIt() {
        // the next sneak peek (the rain boots) not yet revealed: the menu counts down to its launch
        app.store.deal(1004).revealAt = app.store.now().plus(Duration.ofHours(12))
        // Signed up after the reveal time is moved, so the app sees the countdown from the start.
        signUp()
        val main = app.launch()
        val menu = main.menu()
        app.waitFor { menu.requireView().all().filterIsInstance<TextView>().firstOrNull { it.text.toString() == "Knitwear" } }
        // Only a help button that is shown is touched.
        touch(app.waitFor { menu.requireView().all().firstOrNull { it.id == R.id.sneakPeeksHelpButton && it.isShown } })
        // The help opens as a dialog fragment among the menu's children; the wait ends when its
        // window has a decor view.
        val help = app.waitFor { menu.childFragmentManager.fragments.filterIsInstance<SneakPeekIntroFragment>().firstOrNull()?.dialog?.window?.decorView }
        // the first page's Learn more slides to the second, a frame at a time; its close word closes the help
        touch(app.waitFor { help.all().firstOrNull { it.id == R.id.introPageOneButtonTextView && it.isShown } })
        val title = app.app.getString(R.string.sneak_peeks_what_are)
        val pager = help.findViewById<ViewPager2>(R.id.introViewPager)
        // Waits until the second page's title is shown and the pager rests idle on page 1, so the
        // close word is touched after the slide ends.
        val second = app.waitFor {
            help.all().filterIsInstance<TextView>().firstOrNull { it.id == R.id.introTitlePageTwoTextView && it.isShown && it.text.toString() == title }
                ?.takeIf { pager.currentItem == 1 && pager.scrollState == ViewPager2.SCROLL_STATE_IDLE }
        }
        // The close word is found under the same parent as the second page's title.
        touch((second.parent as View).findViewById(R.id.introCloseTextView))
        // takeIf turns false into null, so the wait lasts until no intro fragment remains.
        app.waitFor { menu.childFragmentManager.fragments.none { it is SneakPeekIntroFragment }.takeIf { it } }
    }

    @Test
    fun sneakPeeksAskASignedOutUserToSignInAndListTheUpcomingDealsOnceSignedIn() {
        // pathKey opens the sneak peeks screen directly.
        val link: Intent.() -> Unit = { with(MainNavActivity.IntentOptions) { pathKey = NavPath.SNEAK_PEEK } }
        // Built without open so its controller is kept and the activity can be torn down
        // afterwards.
        val signedOut = Robolectric.buildActivity(MainNavActivity::class.java, Intent(app.app, MainNavActivity::class.java).apply(link)).setup()
        val peeks = app.waitFor { signedOut.get().shown<SneakPeeksFragment>() }
        // Waits until the sign-in button is present in the laid-out screen.
        app.waitFor { signedOut.get().layOut(); peeks.requireView().findViewById<View>(R.id.sneakPeekLoginSignUpBtn) }
        // A signed-out user is shown no deal cards at all.
        assertEquals(emptyList<DealListView>(), signedOut.get().deals(peeks))
        // The signed-out activity is destroyed before the signed-in one opens.
        signedOut.pause().stop().destroy()

        signUp()
        val main = open(link)
        // The only upcoming deal is listed once the user is signed in.
        assertEquals(listOf("Kids' Rain Boots"), app.waitFor { main.shown<SneakPeeksFragment>()?.let { titles(main.deals(it)) } })
    }

    /** Ann, signed in, who bought the sweater (deal 1001), on her reviews (the user-reviews link). */
    private fun annsReviews(): UserReviewsViewModel {
        signUp()
        val store = app.store
        val sweater = store.deal(1001)
        // One order of the sweater with no payments, which is enough for it to appear among the
        // reviewable purchases.
        store.userByEmail("ann@mail.example")!!.orders += StubOrder(store.nextId(), store.now(), null,
            listOf(StubSuborder(store.nextId(), 501, 0.0, listOf(OrderItem(store.nextId(), sweater, 3105, emptyList(), sweater.dto.title, sweater.dto.price, 1)), 3.99)),
            emptyList())
        // pathKey opens the user's reviews screen directly.
        val main = open { with(MainNavActivity.IntentOptions) { pathKey = NavPath.USER_REVIEWS } }
        return app.waitFor { main.shown<UserReviewsFragment>() }.getViewModel()
    }

    @Test
    fun myReviewsListThePurchaseAndSaveAWrittenReview() {
        val reviews = annsReviews()
        // The single reviewable item is the purchase.
        val item = app.waitFor { reviews.reviewsFlow.value?.singleOrNull() }
        assertEquals("Cozy Knit Sweater", item.productName)
        // the screen's taps: five stars on the item, a few words, submit
        reviews.onReviewClick(item, 5)
        reviews.onBodyChanged("Lovely and warm.")
        reviews.onSubmit(false)
        // Waits until the store holds a review from this user.
        val saved = app.waitFor { app.store.reviews.firstOrNull { it.customerEmail == "ann@mail.example" } }
        assertEquals(5 to "Lovely and warm.", saved.rating to saved.body)
        // A non-null reviewId shows the list was reloaded with the saved review.
        assertEquals(5, app.waitFor { reviews.reviewsFlow.value?.single()?.takeIf { it.reviewId != null } }.rating)
    }

    @Test
    fun myReviewsRefuseAReviewWithoutARating() {
        val reviews = annsReviews()
        // A null rating: the item is picked without stars.
        reviews.onReviewClick(app.waitFor { reviews.reviewsFlow.value?.singleOrNull() }, null)
        reviews.onBodyChanged("Lovely and warm.")
        reviews.onSubmit(false)
        // Read right after submit without a wait, so the refusal must be immediate.
        assertTrue(reviews.reviewRatingErrorFlow.value)
        // Nothing may reach the store.
        assertTrue(app.store.reviews.none { it.customerEmail == "ann@mail.example" })
    }

    /** The texts and descriptions a Compose screen shows, after one layout pass. */
    private fun Fragment.shownTexts(): List<String> {
        // The first Compose root in the fragment's view tree.
        val root = requireView().all().filterIsInstance<RootForTest>().first()
        // Measures and lays out first, so the semantics reflect the current state.
        root.measureAndLayoutForTest()
        // A pre-order walk over a node and all its descendants.
        fun SemanticsNode.all(): Sequence<SemanticsNode> = sequenceOf(this) + children.asSequence().flatMap { it.all() }
        // The unmerged tree keeps each node's own texts and descriptions separate.
        return root.semanticsOwner.unmergedRootSemanticsNode.all().flatMap { node ->
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        }.toList()
    }

    @Test
    fun productReviewsShowTheBackendsCounts() {
        // the sweater on the home list (product 9001: three reviews), then the tap on its review summary
        val main = open()
        val home = app.waitFor { main.shown<DealListFragment>() }
        (app.waitFor { main.deals(home).firstOrNull { it.deal!!.dealId == 1001L } } as View).performClick()
        val detail = app.waitFor { main.shown<DealDetailFragment>() }
        app.waitFor {
            main.layOut()
            // Lays out on each poll and takes the first row, in any list, whose holder is a
            // ShowCasedReviewHolder.
            detail.requireView().all().filterIsInstance<RecyclerView>().flatMap { list -> list.children.filter { list.getChildViewHolder(it) is ShowCasedReviewHolder } }.firstOrNull()
        }.performClick()
        val screen = app.waitFor { main.shown<ProductReviewsFragment>() }
        val metrics = app.waitFor { screen.getViewModel<ReviewsViewModel>().metricsFlow.value }
        // Three customers voted: two recommend and one does not.
        assertEquals(listOf(3, 2, 1), metrics.metrics.customerRecommendsCount!!.run { listOf(customersVoted, customersRecommend, customersDontRecommend) })
        // Size ratings from very small to very large, one each for normal, large and very large.
        assertEquals(listOf(0, 0, 1, 1, 1), metrics.sizeRatings.run { listOf(verySmallCount, smallCount, normalCount, largeCount, veryLargeCount) })
        // the header can come after the first reviews, above the row the list keeps in place: the list back at its top, as a user scrolls up
        val texts = app.waitFor {
            // Requires both a review by "Lee" and the rating header. Otherwise every node offering
            // scroll-to-index is scrolled to index 0 and the block yields null, so the wait
            // repeats.
            screen.shownTexts().takeIf { t -> "Lee" in t && t.any { it.startsWith("Rated ") } }
                ?: null.also { shown().forEach { n -> n.config.getOrNull(SemanticsActions.ScrollToIndex)?.action?.invoke(0) } }
        }
        // 3.67 is what three whole ratings summing to 11 give: 11 / 3 rounded to two places.
        assertTrue(texts.toString(), "Rated 3.67 out of 5 from 3 reviews" in texts && "Error" !in texts)
    }

    @Test
    fun theNewAndEndingSoonWidgetsListLiveDeals() {
        // Sets up the service, takes its factory and calls onDataSetChanged to fill items, each
        // read as a Deal.
        fun titles(service: Class<out RemoteViewsService>) = (Robolectric.setupService(service).onGetViewFactory(Intent()) as BaseStackWidgetFactory<*>)
            .apply { onDataSetChanged() }.items.map { (it as Deal).title }
        // Exact orders: the two widgets list the same deals and differ only in where the keychain
        // and the sweater fall.
        assertEquals(listOf("Stoneware Mug Set of 4", "Ribbed Wool Beanie", "Personalized Leather Keychain", "Cozy Knit Sweater", "Gift Card"),
            titles(NewDealsWidgetService::class.java))
        assertEquals(listOf("Stoneware Mug Set of 4", "Ribbed Wool Beanie", "Cozy Knit Sweater", "Personalized Leather Keychain", "Gift Card"),
            titles(EndingSoonWidgetService::class.java))
    }
}
