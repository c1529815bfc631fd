/*
 * Turns incoming view URIs into in-app navigation and builds the intents that open the main
 * navigation screen or the launch screen. Both goToActivity overloads end in the URI overload,
 * which dispatches on scheme, host and path segments to private helpers for deals, feeds, sellers
 * and other screens. Those helpers first try the navigationHandler of a MainNavActivity context
 * and otherwise start MainNavActivity with extras set through IntentOptions. Feed lookups go
 * through the feed and category repositories and a string array resource. The launch-screen
 * builders share launchIntent, so their intents start LaunchActivity in a new task that carries
 * the entry type.
 */
package com.prirotec.android.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
import android.net.Uri
import android.text.TextUtils
import com.prirotec.android.R
import com.prirotec.android.api.repository.CategoryRepository
import com.prirotec.android.api.repository.FeedsRepository
import com.prirotec.android.api.services.enums.SortOption
import com.prirotec.android.core.activities.LaunchActivity
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.activities.MainNavActivity.IntentOptions
import com.prirotec.android.core.data.enums.EntryType
import com.prirotec.android.core.data.enums.NavPath
import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.deals.homescreen.DealsExtra.Feed
import com.prirotec.android.core.menu.SellerExtra
import com.prirotec.android.core.menu.SellerProfileTab
import javax.inject.Inject

/**
 * Handles deep links and builds the intents used to navigate inside the app.
 */
class InternalIntents @Inject constructor(
    private val feedRepo: FeedsRepository,
    private val categoryRepo: CategoryRepository,
) {
    /* creates intent for the deal details */
    @JvmOverloads
    fun getDealDetailsIntent(
        context: Context,
        dealId: Long,
        dealTrackerData: Uri? = null,
        flags: Int = FLAG_ACTIVITY_REORDER_TO_FRONT
    ): Intent = with(IntentOptions) {
        // The extension properties used here, such as dealId and keyPassedData, come from
        // IntentOptions, which the surrounding with block puts in scope.
        Intent(context, MainNavActivity::class.java).apply {
            this.dealId = dealId
            with(IntentOptions) { keyPassedData = dealTrackerData }
            // Whatever the caller passes replaces all earlier flags; the default only reorders an
            // existing MainNavActivity to the front instead of stacking a new one.
            setFlags(flags)
        }
    }

    /**
     * Creates an Intent for DealsFragment.
     *
     * @param feed null = main screen.
     */
    @JvmOverloads
    fun getFeedsIntent(
        context: Context,
        feed: Feed? = null,
        freeShipping: Boolean = false,
        sortOption: SortOption? = null,
        flags: Int = FLAG_ACTIVITY_REORDER_TO_FRONT
    ): Intent = with(IntentOptions) {
        Intent(context, MainNavActivity::class.java).apply {
            // Both a null feed and a feed whose code is blank open the main deals path, so
            // Feed("") behaves like no feed at all.
            if (feed?.feed.isNullOrBlank()) {
                // Main screen
                pathKey = NavPath.MAIN_DEALS
            } else {
                // Only a non-blank feed code sets category and parentFeed; pathKey stays unset in
                // that branch.
                category = feed?.feed
                parentFeed = feed?.parentFeed
            }
            setFlags(flags)
            // Free shipping and sort are written in both branches, so they also apply to the main
            // screen.
            this.freeShipping = freeShipping
            this.sortOption = sortOption
        }
    }

    /**
     * Builds a feed from a categories URL, preferring the repository's match for the full slug and
     * otherwise falling back to the last segment as a bare feed code.
     */
    private fun checkForCategoryFeed(uri: Uri?): Feed? {
        // Every segment equal to categories is dropped, not only the leading one. For
        // /categories/home/kitchen the segments become home and kitchen, the slug is home/kitchen
        // and the fallback is Feed("kitchen").
        val segments = uri?.pathSegments?.filter { it != "categories" }.orEmpty()
        val slug = segments.joinToString("/")
        val maybeCategory = segments.lastOrNull()?.let { Feed(it) }

        // A repository hit uses the item's action key as the feed code and its name as the label;
        // a null URI gives an empty slug and a null fallback.
        return categoryRepo.findFeedBySlug(slug)
            ?.let { dtoNavItem ->
                Feed(
                    dtoNavItem.actionSpecification.key,
                    dtoNavItem.name
                )
            }
            ?: maybeCategory
    }

    /**
     * Returns a feed for a segment that is listed in the known_feeds array or present in the feed
     * cache, and null otherwise.
     */
    private fun checkIfKnownFeed(context: Activity, segment: String?): Feed? {
        segment ?: return null

        // Each array entry is compared after dropping its first character, so an entry "/x"
        // matches the segment "x". The array check wins over the cache and yields a feed without a
        // name.
        return if (
            context.resources.getStringArray(R.array.known_feeds)
                .firstOrNull { it.substring(1) == segment } != null
        ) {
            Feed(segment)
        } else feedRepo.findFeedCache(segment)?.let { Feed(it.code, it.name) }
    }

    /**
     * Handles only view intents with data; anything else returns false without navigating.
     */
    fun goToActivity(context: Activity, activityIntent: Intent?): Boolean =
        activityIntent != null &&
            Intent.ACTION_VIEW == activityIntent.action &&
            activityIntent.data != null &&
            goToActivity(context, activityIntent.data!!)

    /**
     * Inside MainNavActivity the handler navigates directly and receives only the id; the tracker
     * URI reaches only the fallback intent.
     */
    private fun goToDealDetails(context: Activity, dealId: Long, dealTrackerData: Uri?) {
        (context as? MainNavActivity)?.navigationHandler?.goToDealDetails(DetailsExtra(dealId))
            ?: context.startActivity(getDealDetailsIntent(context, dealId, dealTrackerData))
    }

    /**
     * With a null feed the target is the main deals screen, as getFeedsIntent and the handler
     * receive no feed.
     */
    private fun goToFeed(context: Activity, freeShipping: Boolean = false, sortOption: SortOption? = null) =
        goToFeedExtra(context, null, freeShipping, sortOption)

    /**
     * Shared by every feed route so the in-place handler and the new-intent fallback get the same
     * feed, free-shipping and sort values.
     */
    private fun goToFeedExtra(
        context: Activity,
        extra: Feed?,
        freeShipping: Boolean,
        sortOption: SortOption?
    ) =
        (context as? MainNavActivity)?.navigationHandler?.goToDeals(extra, freeShipping, sortOption)
            ?: context.startActivity(getFeedsIntent(context, extra, freeShipping, sortOption))

    /**
     * Returns true when the URI was routed somewhere and false when it is not recognised, so
     * callers can choose their own fallback.
     */
    fun goToActivity(context: Activity, uri: Uri): Boolean {
        val path = uri.pathSegments.orEmpty()
        val segment = path.getOrNull(0)

        return try {
            // A missing scheme or host returns false straight away through the elvis return.
            when (uri.scheme ?: return false) {
                "janeapp" -> {
                    when (uri.host ?: return false) {
                        "deal" -> {
                            // isDigitsOnly guards toLong, but a digit string too long for a Long
                            // still makes toLong throw, and only UnsupportedOperationException is
                            // caught below.
                            if (segment != null && TextUtils.isDigitsOnly(segment)) {
                                goToDealDetails(context, segment.toLong(), uri)
                            } else {
                                return false
                            }
                        }
                        "seller" -> goToSellerProfile(context, segment, uri)
                        else -> {
                            // Any other host of the custom scheme is looked up as a NavPath path
                            // value; for example, a host equal to NavPath.SEARCH's path opens
                            // search with the URI attached.
                            val navPath = NavPath.values().find { it.path == uri.host }
                                ?: return false
                            goToPath(context, navPath, uri)
                        }
                    }
                    // Reached after any branch above that did not return early, so every
                    // custom-scheme route counts as handled.
                    true
                }
                "http", "https" -> {
                    val host = uri.host?.lowercase()
                    // A missing parameter or any value other than true, ignoring case, gives
                    // false.
                    val isFreeShipping = uri.getQueryParameter("free-shipping").toBoolean()
                    // The sort is kept only when a SortOption's serverName equals the parameter
                    // exactly; an unknown value becomes null, meaning no sort.
                    val sort = uri.getQueryParameter("sort")
                        ?.let { sort -> SortOption.values().find { it.serverName == sort } }
                    var maybeFeed: Feed? = null
                    // The host is lowercased before comparison, so mixed-case hosts match; any
                    // other host returns false.
                    if (host == "shop.example" || host == "links.shop.example" || host == context.getString(R.string.host_jane_test)) {
                        if (segment.isNullOrBlank()) {
                            goToFeed(context, isFreeShipping, sort)
                            return true
                        }
                        // This runs before the keyword match below, so a segment that is also a
                        // known or cached feed opens that feed instead of its keyword route.
                        val knownFeed = checkIfKnownFeed(context, segment)
                        if (knownFeed != null) {
                            goToFeedExtra(context, knownFeed, isFreeShipping, sort)
                            return true
                        }
                        when (segment) {
                            "a", "main", "deals" -> goToFeed(context, isFreeShipping, sort)
                            "giftcards", "giftcard" -> goToPath(context, NavPath.GIFT_CARDS)
                            "sneak-peeks" -> goToPath(context, NavPath.SNEAK_PEEK)
                            "f", "feed" -> {
                                // For /feed/x the bare Feed("x") is replaced by the known or
                                // cached feed when one exists; without a second segment the feed
                                // stays null and the main screen opens.
                                path.getOrNull(1)
                                    ?.let { maybeFeed = Feed(it) }
                                goToFeedExtra(
                                    context,
                                    checkIfKnownFeed(context, maybeFeed?.feed) ?: maybeFeed,
                                    isFreeShipping,
                                    sort
                                )
                            }
                            "categories" -> goToFeedExtra(
                                context,
                                checkForCategoryFeed(uri),
                                isFreeShipping,
                                sort
                            )
                            "s", "search" -> goToPath(context, NavPath.SEARCH, uri, isFreeShipping, sort)
                            "checkout" -> goToPath(context, NavPath.CART)
                            "favorites" -> goToPath(context, NavPath.FAVORITES)
                            "pages" -> {
                                val menuNo = path.getOrNull(1)

                                goToPath(context, NavPath.PAGES, uri)
                            }
                            "content" -> goToPath(context, NavPath.PAGES, uri)
                            "d", "deal" -> {
                                val segment = path.getOrNull(1)
                                segment?.let {
                                    // /deal/123 opens deal 123, while /deal/abc or a bare /deal
                                    // falls back to the main deals path.
                                    val id = it.toLongOrNull()
                                    if (id != null) {
                                        goToDealDetails(context, id, uri)
                                    } else {
                                        goToPath(context, NavPath.MAIN_DEALS)
                                    }
                                } ?: goToPath(context, NavPath.MAIN_DEALS)
                            }
                            "sellers" -> goToSellerProfile(context, path.getOrNull(1), null)
                            "collections" -> goToPath(context, NavPath.COLLECTIONS, uri)
                            "myaccount" -> {
                                // Selects the account screen from the second segment; an unknown
                                // or missing one opens the main deals path.
                                when (path.getOrNull(1)) {
                                    "shippinginfo" -> {
                                        goToPath(context, NavPath.SHIPPING_INFO)
                                    }
                                    "updateaccount" -> {
                                        goToPath(context, NavPath.ACCOUNT_SETTINGS)
                                    }
                                    "billinginfo" -> {
                                        goToPath(context, NavPath.BILLING_INFO)
                                    }
                                    "janecredit" -> {
                                        goToPath(context, NavPath.JANE_CREDIT)
                                    }
                                    "orders" -> {
                                        // The order id segment of the URL is ignored; no uri is passed on.
                                        goToPath(context, NavPath.ORDER_HISTORY)
                                    }
                                    "janerewards" -> {
                                        goToPath(context, NavPath.JANE_REWARDS)
                                    }
                                    "reviews" -> {
                                        // The user id is read from the fourth path segment and is
                                        // null when that segment is absent or not a number.
                                        val userId = path.getOrNull(3)?.toLongOrNull()

                                        //'stars' can be null - 'userId' can be null
                                        val stars = uri.getQueryParameter("stars")?.toIntOrNull()
                                        goToPath(
                                            context, NavPath.USER_REVIEWS, Uri.parse(
                                                getUserReviewsUriString(userId, stars)
                                            )
                                        )
                                    }
                                    "subscriptions" -> goToPath(context, NavPath.NOTIFICATIONS)
                                    else -> {
                                        // As a fallback.
                                        goToPath(context, NavPath.MAIN_DEALS)
                                    }
                                }
                            }
                            else -> return false
                        }
                    } else {
                        return false
                    }
                    true
                }
                else -> return false
            }
        } catch (unsupportedEx: UnsupportedOperationException) {
            // Turns an UnsupportedOperationException, which Android's Uri throws for query lookups
            // on non-hierarchical URIs, into an unhandled result.
            false
        }
    }

    /**
     * The in-place route takes its tab index from the URI's second path segment; a missing or
     * non-numeric index gives the first tab constant, and an index out of range gives DEALS.
     */
    private fun goToSellerProfile(context: Activity, sellerPath: String?, uri: Uri?) {
        (context as? MainNavActivity)?.navigationHandler?.goToSellerProfile(
            SellerExtra(
                sellerPath = sellerPath,
                // The second path segment, when present, is the index of the tab to open
                selectedTab = SellerProfileTab.values()
                    .getOrNull(uri?.pathSegments?.getOrNull(1)?.toIntOrNull() ?: 0)
                    ?: SellerProfileTab.DEALS
            )
        ) ?: context.startActivity(
            with(IntentOptions) {
                // The fallback intent carries only the seller path and the URI; the tab is not
                // stored on it.
                Intent(context, MainNavActivity::class.java)
                    .apply {
                        this.sellerPath = sellerPath
                        with(IntentOptions) { keyPassedData = uri }
                        setFlags(FLAG_ACTIVITY_REORDER_TO_FRONT)
                    }
            }
        )
    }

    fun getUserReviewsUriString(userId: Long?, stars: Int?): String {
        return StringBuilder("janeapp://user-reviews").apply {
            if (userId != null) {
                append("/$userId")
            }
            if (stars != null) {
                append("/$stars")
            }
        }.toString()
    }

    /* creates intent for the launch screen when the app is entered from outside (a notification) */
    private fun launchIntent(packageContext: Context, entry: EntryType): Intent =
        Intent(packageContext, LaunchActivity::class.java).apply {
            with(LaunchActivity.IntentOptions) { fromEntry = entry }
            // NEW_TASK is needed here because these intents may be started from a non-activity
            // context such as a notification.
            setFlags(FLAG_ACTIVITY_NEW_TASK)
        }

    /* opens the given sub-order in the order history once launched */
    fun orderIntent(packageContext: Context, subOrderId: Long, orderId: Long, entry: EntryType): Intent =
        launchIntent(packageContext, entry).apply {
            // The labelled this@apply makes the Intent the receiver of the IntentOptions
            // properties being set.
            with(LaunchActivity.IntentOptions) {
                this@apply.orderId = orderId
                this@apply.subOrderId = subOrderId
            }
        }

    /* opens the given url once launched */
    fun urlIntent(packageContext: Context, url: String, entry: EntryType): Intent =
        launchIntent(packageContext, entry).apply {
            with(LaunchActivity.IntentOptions) { this@apply.url = url }
        }

    /* views the given deep link uri once launched */
    fun uriIntent(packageContext: Context, uri: String?, message: String?, entry: EntryType): Intent =
        launchIntent(packageContext, entry).apply {
            // A view action with data matches the checks in goToActivity(Activity, Intent?); a
            // null uri leaves data null, which those checks reject.
            action = Intent.ACTION_VIEW
            data = uri?.let(Uri::parse)
            with(LaunchActivity.IntentOptions) { this@apply.message = message }
        }

    companion object {
        @JvmOverloads
        fun goToPath(
            context: Activity,
            path: NavPath? = null,
            uri: Uri? = null,
            isFreeShipping: Boolean = false,
            sortOption: SortOption? = null
        ) {
            context.startActivity(
                with(IntentOptions) {
                    Intent(context, MainNavActivity::class.java).apply {
                        with(IntentOptions) { keyPassedData = uri }
                        // A null path sets no destination, and a null uri clears keyPassedData.
                        pathKey = path
                        setFlags(FLAG_ACTIVITY_REORDER_TO_FRONT)
                        freeShipping = isFreeShipping
                        this.sortOption = sortOption
                    }
                }
            )
        }

        /**
         * NEW_TASK together with CLEAR_TASK removes the current task's activities, so the launch
         * screen starts on a fresh stack; the transition is disabled only when the context is an
         * Activity.
         */
        fun showStartupActivity(context: ContextWrapper) {
            val intent = Intent(context, LaunchActivity::class.java)
            intent.setFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(0, 0)
        }
    }
}
