/*
 * Handles every interaction on the deal detail screen through one dispatch method. Depending on
 * the event, it reports analytics to the fragment's tracker, opens destinations through the
 * navigation handler, or passes state events on to the detail view model. The deal, view model,
 * cart state and login state are read live from the fragment on each access, so the only state
 * kept here is a sticky bottom view that is created on first use. Add to cart and buy now validate
 * the option selector first. When a list trait is missing, a continuation flag is stored in the
 * view model, and a later option selection replays the original action.
 */
package com.prirotec.android.ui.pdpv2

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.cart.AddBagState
import com.prirotec.android.core.cart.buynow.BuyNowExtra
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.data.analytics.events.DealFavoriteEvent
import com.prirotec.android.core.data.analytics.events.DealListEvent
import com.prirotec.android.core.data.analytics.events.DealListEventType
import com.prirotec.android.core.data.analytics.events.DealOptionClickEvent
import com.prirotec.android.core.data.analytics.events.ProductAddedEvent
import com.prirotec.android.core.data.analytics.events.ProductImageEvent
import com.prirotec.android.core.data.analytics.events.ProductViewedEvent
import com.prirotec.android.core.data.analytics.events.ReviewDistributionImpressionEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.data.tracker.events.enums.RegisterSectionType
import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.deals.favorite.FavoriteRequest
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.menu.ReviewsExtra
import com.prirotec.android.core.menu.SellerExtra
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.AuthArguments
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.ui.options.SelectorValidation
import com.prirotec.android.ui.options.UiTraitType
import com.prirotec.android.ui.pdpv2.models.DetailsDialog
import com.prirotec.android.ui.pdpv2.sections.BottomButtonBarHeight
import com.prirotec.android.ui.views.behaviors.StickyBarBehavior

/**
 * Bound to one fragment for its lifetime; every getter below goes back through this fragment, so
 * the fragment's view models and arguments must already exist when an event arrives.
 */
class DetailsNavigation(val fragment: DealDetailsV2Fragment) {

    /**
     * Created on the first StickyBarEvent and reused after that, so showing and hiding the bar
     * always moves the same view in and out of the activity root.
     */
    lateinit var stickyView: View

    /**
     * Shared analytics descriptor attached to share requests and favorite events from this screen.
     */
    val detailsAnalytics = ListItemAnalytics(
        "deal-detail",
        "deal-detail",
    )

    /**
     * Re-read from the fragment arguments on every access; null when the fragment has no arguments
     * bundle.
     */
    val analyticsIndex: String?
        get() = fragment.arguments?.let { with(DealDetailsV2Fragment.BundleOptions) { it.analyticsIndex } }

    val analyticsQuery: String?
        get() = fragment.arguments?.let { with(DealDetailsV2Fragment.BundleOptions) { it.analyticsQuery } }

    /**
     * Null until the view model has a deal; most branches below then do nothing, because they run
     * inside a let or return early.
     */
    val deal: Deal?
        get() = detailsViewModel.currentDeal

    val detailsViewModel: DealDetailViewModel2
        get() = fragment.detailViewModel

    val navigationHandler: NavigationHandler
        get() = fragment.navigationHandler

    val tracker: AnalyticsClient
        get() = fragment.tracker

    /**
     * True only while the cart's add-to-cart flow is in its Loading state; many click branches use
     * it to ignore taps during that time.
     */
    val isBagLoading: Boolean
        get() = fragment.cartViewModel.addToCartFlow.value is AddBagState.Loading

    /**
     * Each branch handles its event completely; any event not matched here falls through to the
     * view model at the end.
     */
    fun onEvent(event: DetailsEvent) {
        when (event) {
            is DetailsEvent.Viewed -> {
                // A full view means the gallery was shown; otherwise the product is reported as
                // viewed, with the list index and query and with the URL the screen was opened
                // from.
                if (event.full) {
                    tracker.onEvent(
                        ViewEvent(
                            "deal-detail",
                            "gallery",
                            dealId = event.deal.dealId,
                        )
                    )
                } else {
                    tracker.onEvent(ProductViewedEvent(event.deal, analyticsIndex, analyticsQuery))
                    tracker.onEvent(
                        ViewEvent(
                            "deal-detail",
                            "deal-detail",
                            dealId = event.deal.dealId,
                            url = navigationHandler.passedUrl,
                        )
                    )
                }
            }
            // Only the first campaign is used; a null or empty campaigns list means nothing happens.
            DetailsEvent.Campaign -> deal?.campaigns?.firstOrNull()?.let { campaign ->
                if (!isBagLoading) {
                    // Opens the first campaign's URL, but only while no add-to-cart request is in
                    // flight.
                    navigationHandler.goToUrl(campaign.url)
                }
            }
            is DetailsEvent.AddBagSeen -> fragment.cartViewModel.markAddCartAsSeen()
            // Analytics events
            is DetailsEvent.AddedToBag -> event.state.let { s ->
                tracker.onEvent(
                    ProductAddedEvent(
                        s.deal,
                        s.quantity,
                        s.buyNow,
                        analyticsIndex,
                        analyticsQuery,
                    )
                )
            }
            // A null image list counts as zero, and no zoom event is sent for a deal without
            // images.
            DetailsEvent.FullScreenZoom -> deal?.let { deal ->
                val count = deal.images?.size ?: 0
                if (count != 0) {
                    tracker.onEvent(
                        ProductImageEvent(
                            "PDP Image Zoomed",
                            detailsViewModel.imagePosition,
                            count,
                            deal.dealId,
                            true,
                        )
                    )
                }
            }
            // The average rating is converted to Float and stays null when the deal has none.
            DetailsEvent.SellerImpression -> deal?.let { d ->
                tracker.onEvent(
                    ReviewDistributionImpressionEvent(
                        dealId = d.dealId,
                        sellerId = d.sellerAccountId,
                        subSection = "deal-detail",
                        section = "deal-detail",
                        avgRating = d.averageRating?.toFloat(),
                    )
                )
            }
            // Exits the whole dispatch when the deal has no metrics; nothing runs after this
            // branch, so only the impression event is skipped.
            DetailsEvent.ReviewsImpression -> deal?.let { deal ->
                val metrics = deal.metrics ?: return
                tracker.onEvent(
                    ReviewDistributionImpressionEvent(
                        dealId = deal.dealId,
                        sellerId = deal.sellerAccountId,
                        subSection = "deal-detail",
                        section = "deal-detail",
                        metrics = metrics,
                    )
                )
            }
            // Clicks
            DetailsEvent.SellerInfo -> deal?.let { d ->
                if (!isBagLoading) {
                    // The seller account id is passed on as a string, together with the seller's
                    // name and profile image.
                    navigationHandler.goToSellerProfile(
                        SellerExtra(
                            d.sellerAccountId.toString(),
                            d.sellerName,
                            d.sellerProfileImageUrl,
                        )
                    )
                }
            }
            DetailsEvent.Reviews -> deal?.let { d ->
                if (!isBagLoading) {
                    // Reviews open for the seller, product and deal together, and only while the
                    // bag is not loading.
                    navigationHandler.goToReviews(
                        ReviewsExtra(
                            d.sellerAccountId.toString(),
                            d.productId,
                            d.dealId,
                        )
                    )
                }
            }
            DetailsEvent.ShoppingBag -> {
                if (!isBagLoading) {
                    // The click is tracked only when the navigation actually happens, so no event
                    // is sent while the bag is loading.
                    tracker.onEvent(ClickEvent("deal-detail", "pdp-view-bag"))
                    navigationHandler.goToShoppingBag()
                }
            }
            DetailsEvent.ShareDetails -> deal?.let { d ->
                if (!isBagLoading) {
                    navigationHandler.shareDeal(d, detailsAnalytics)
                }
            }
            DetailsEvent.ViewInBag -> {
                // Unlike the other bag navigation, this one ignores the loading state and passes
                // the variant currently chosen in the selector.
                navigationHandler.goToShoppingBag(
                    detailsViewModel.selector.stateFlow.value.productVariantId,
                )
            }
            DetailsEvent.BuyNow, DetailsEvent.AddToCart -> {
                // This return leaves onEvent, so both actions do nothing until a deal is loaded.
                val deal = deal ?: return
                val buyNow = event == DetailsEvent.BuyNow

                // A first pass with report set to false only inspects the result; the UI path for
                // each kind of failure is chosen below.
                val numbers = detailsViewModel.selector.validate(report = false)

                // Cleared on every attempt so an older continuation cannot replay; it is set again
                // only when a list trait still needs a choice.
                detailsViewModel.continuationFlag = null

                // The result's trait id is matched against the selector's traits; when no trait
                // matches, the quantity and sold-out cases are checked instead.
                val missingTrait = numbers.traitId
                val currentTrait = detailsViewModel.selector.stateFlow.value.traits
                    .find { it.trait.id == missingTrait }

                // True means the problem has already been shown to the user, so no request is
                // built and neither action proceeds.
                val determinedError = if (currentTrait != null) {
                    val trait = currentTrait.trait
                    when (trait.type) {
                        // Picked through the options dialog; 1 resumes buy now, 2 resumes add to cart
                        UiTraitType.LIST -> {
                            // Even if no options request can be built and no dialog opens, the
                            // flag stays set and the branch still counts as an error.
                            detailsViewModel.continuationFlag = if (buyNow) 1 else 2
                            detailsViewModel.selector.stateFlow.value
                                .toOptionsRequest(trait.id)?.let {
                                    detailsViewModel.setDialogState(
                                        DetailsDialog.Option(trait.id, it)
                                    )
                                }
                        }
                        else -> {
                            // Other trait types are validated again with report set to true, which
                            // leaves the error display to the selector.
                            detailsViewModel.selector.validate(report = true)
                        }
                    }
                    true
                } else if (numbers is SelectorValidation.QuantityExceeded) {
                    // The dialog shows the selector's current quantity value as the maximum.
                    val max = detailsViewModel.selector.quantityFlow.value
                    detailsViewModel.setDialogState(DetailsDialog.QuantityExceeded(max))
                    true
                } else if (numbers is SelectorValidation.SoldOut) {
                    detailsViewModel.setDialogState(DetailsDialog.SoldOut)
                    true
                } else false

                if (determinedError) return

                // Only built after validation passes, so the request reflects a complete
                // selection.
                val request = detailsViewModel.selector.computeRequest()

                if (buyNow) {
                    tracker.onEvent(
                        ClickEvent(
                            "deal-detail",
                            "buy-now"
                        )
                    )
                    // The comparison with true treats a null login state as logged out, which
                    // sends the user to sign in instead of to buy now.
                    if (detailsViewModel.isLoggedInFlow.value == true) {
                        navigationHandler.goToBuyNow(
                            BuyNowExtra(
                                deal,
                                request,
                                analyticsIndex,
                                analyticsQuery
                            )
                        )
                    } else {
                        // Login is opened for the buy-now section with a fixed key string.
                        navigationHandler.goToAuth(
                            AuthArguments(
                                RegisterSectionType.BUY_NOW,
                                "buyNowFlowLoginKey"
                            )
                        )
                    }
                } else {
                    // The third argument is passed as null; the add to cart itself is reported
                    // later by the AddedToBag event.
                    fragment.cartViewModel.addToCart(
                        request,
                        deal,
                        null,
                        analyticsQuery,
                        analyticsIndex,
                    )
                }
            }
            DetailsEvent.BackPressed -> navigationHandler.goBack()
            // The request and the analytics event both carry the inverse of the current liked
            // state. For example, liked true sends isLiked false.
            DetailsEvent.FavoriteToggle -> {
                val d = deal ?: return
                val favorite = detailsViewModel.isLikedState.value
                fragment.commonViewModel.favorite(
                    FavoriteRequest(
                        deal = d,
                        isLiked = !favorite,
                        event = detailsAnalytics?.let { a ->
                            DealFavoriteEvent(deal = d, isFavorite = !favorite, analytics = a)
                        }
                    )
                )
            }
            is DetailsEvent.OptionSelected -> {
                // The view model records the selection before the flag is checked, so a replayed
                // action validates the updated selector.
                detailsViewModel.onEvent(event)
                deal?.let { d ->
                    tracker.onEvent(DealOptionClickEvent(d.dealId, event.optionId))
                }
                // Example with size and color, both list traits and both missing: BuyNow sets flag
                // 1 and opens the size dialog. Choosing a size replays BuyNow, which clears the
                // flag, finds color missing, sets 1 again and opens the color dialog. Choosing a
                // color replays BuyNow, which now passes and opens buy now.
                when (detailsViewModel.continuationFlag) {
                    1 -> onEvent(DetailsEvent.BuyNow)
                    2 -> onEvent(DetailsEvent.AddToCart)
                }
            }
            is DetailsEvent.ImageSelected -> {
                // The previous position is read before the view model applies the event, so
                // selecting the image already shown reports nothing.
                val prev = detailsViewModel.imagePosition
                if (event.position != prev) {
                    reportImageEvent(
                        eventName = when (event.source) {
                            // Thumbnail taps get their own event name; every other source counts
                            // as a view, and the full-screen flag is set only for the FULL_SCREEN
                            // source.
                            DetailsEvent.Source.THUMBNAIL -> "PDP Thumbnail Tapped"
                            else -> "PDP Image Viewed"
                        },
                        position = event.position,
                        fullScreen = event.source == DetailsEvent.Source.FULL_SCREEN
                    )
                }
                detailsViewModel.onEvent(event)
            }
            is DetailsEvent.ShowFullScreen -> {
                // Only opening full screen is reported, at the position currently shown; closing
                // it just updates the view model.
                if (event.show) {
                    reportImageEvent(
                        eventName = "PDP Image Tapped",
                        position = detailsViewModel.imagePosition,
                        fullScreen = false,
                    )
                }
                detailsViewModel.onEvent(event)
            }
            is DetailsEvent.AssociationClick -> {
                // The current deal's URL is recorded as the source of the recommendation click.
                val sourceUrl = deal?.url
                if (!isBagLoading) {
                    tracker.onEvent(
                        DealListEvent(
                            deal = event.item.deal.getDbDeal(),
                            type = DealListEventType.CLICK,
                            analytics = ListItemAnalytics(
                                section = "grid",
                                subsection = event.item.groupCode,
                                position = event.item.index,
                                count = event.item.size,
                                listId = "recommendation-${event.item.groupCode}",
                                category = "recommendation-${event.item.groupCode}",
                                url = sourceUrl,
                                parentPosition = event.item.groupPosition,
                            )
                        )
                    )
                    // Opens the clicked recommendation at the image position carried by the event,
                    // with null as the second argument.
                    navigationHandler.goToDealDetails(
                        DetailsExtra(
                            event.item.deal.dealId,
                            event.imagePosition,
                        ),
                        null
                    )
                }
            }
            is DetailsEvent.AssociationImpression -> {
                // The group is found by code and the item by index; a missing group, null items or
                // an out-of-range index gives null, and nothing is tracked.
                val option = detailsViewModel.extrasFlow.value.associations
                    .find { it.code == event.item.groupCode }?.items?.getOrNull(event.item.index)
                if (option != null) {
                    val sourceUrl = deal?.url
                    tracker.onEvent(
                        DealListEvent(
                            deal = option.getDbDeal(),
                            type = DealListEventType.IMPRESSION,
                            analytics = ListItemAnalytics(
                                section = "grid",
                                subsection = event.item.groupCode,
                                position = event.item.index,
                                count = event.item.size,
                                listId = "recommendation-${event.item.groupCode}",
                                category = "recommendation-${event.item.groupCode}",
                                url = sourceUrl,
                                parentPosition = event.item.groupPosition,
                            )
                        )
                    )
                }
            }
            is DetailsEvent.StickyBarEvent -> {
                // The bar height comes from BottomButtonBarHeight converted from dp to pixels. The
                // view starts invisible, is anchored bottom centre and has StickyBarBehavior
                // attached.
                if (!::stickyView.isInitialized) {

                    val context = fragment.requireContext()

                    stickyView = View(context).apply {
                        val size = context.dp2Px(BottomButtonBarHeight.value.toInt())
                        val layoutParams = CoordinatorLayout.LayoutParams(
                            CoordinatorLayout.LayoutParams.MATCH_PARENT,
                            size
                        )
                        layoutParams.behavior = StickyBarBehavior(this)
                        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        visibility = View.INVISIBLE
                        this.layoutParams = layoutParams
                    }
                }
                // Only a MainNavActivity host gets the bar; with any other activity the event is
                // ignored.
                val activity = fragment.requireActivity() as? MainNavActivity

                activity?.let { a ->
                    val binding = a.binding
                    val rootView = binding.root as ViewGroup
                    when {
                        // The index check keeps the view from being added twice, since Android's
                        // addView throws for a view that already has a parent.
                        event.show && rootView.indexOfChild(stickyView) == -1 ->
                            rootView.addView(stickyView)
                        // Hiding removes the view from the root, and a later show adds the same
                        // instance back.
                        !event.show -> rootView.removeView(stickyView)
                        else -> Unit
                    }
                }
            }
            // Passing state events to view model
            else -> detailsViewModel.onEvent(event)
        }
    }

    /**
     * Sends an image event only when the deal exists, has at least one image and has a non-zero
     * id; otherwise the call does nothing.
     */
    fun reportImageEvent(eventName: String, position: Int, fullScreen: Boolean) {
        val count = deal.let { d ->
            if (d == null) 0 else d.images?.size ?: 0
        }
        // A missing deal gives id 0, which is treated the same as having no deal.
        val id = deal?.dealId ?: 0L
        if (count != 0 && id != 0L) {
            tracker.onEvent(
                ProductImageEvent(
                    eventName,
                    position,
                    count,
                    id,
                    fullScreen,
                )
            )
        }
    }
}
