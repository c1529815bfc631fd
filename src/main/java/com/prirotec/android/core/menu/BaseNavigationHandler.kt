/*
 * Routes navigation requests from screens into the fragment system of the activity that belongs to
 * the lifecycle owner currently being observed. onCreate records the owner and onDestroy clears
 * it, and every route resolves the activity from that owner, so calls made with no live owner do
 * nothing. Full-screen routes push fragments onto the current tab's stack through BottomMenu. Tab
 * routes switch tabs with commitInTab or commit. Dialogs and bottom sheets go to the activity's
 * fragment manager through showAndReplace under fixed tags. goToAction maps action codes to these
 * routes, and many routes are Unit no-ops that subclasses can override.
 */
package com.prirotec.android.core.menu

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.prirotec.android.R
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.ext.getFixUrlIfNeeded
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoOrderConfirmation
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.api.services.enums.AppAction
import com.prirotec.android.api.services.enums.SortOption
import com.prirotec.android.core.Constants
import com.prirotec.android.core.InternalIntents
import com.prirotec.android.core.account.profile.ProfileSettingsFragment
import com.prirotec.android.core.account.recent.RecentlyViewedFragment
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.cart.CartFragment
import com.prirotec.android.core.cart.address.add.AddAddressCartFragment
import com.prirotec.android.core.cart.address.add.AddAddressFragment
import com.prirotec.android.core.cart.address.picker.AddressPickerCartFragment
import com.prirotec.android.core.cart.address.picker.AddressPickerFragment
import com.prirotec.android.core.cart.buynow.BuyNowDialogFragment
import com.prirotec.android.core.cart.buynow.BuyNowExtra
import com.prirotec.android.core.cart.payment.card.AddCreditCardCartFragment
import com.prirotec.android.core.cart.payment.card.AddCreditCardExtra
import com.prirotec.android.core.cart.payment.card.AddCreditCardFragment
import com.prirotec.android.core.cart.payment.picker.PaymentPickerCartFragment
import com.prirotec.android.core.cart.payment.picker.PaymentPickerExtra
import com.prirotec.android.core.cart.payment.picker.PaymentPickerFragment
import com.prirotec.android.core.cart.route.ServiceFeeInfoDialogFragment
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.data.analytics.analytics
import com.prirotec.android.core.data.analytics.events.ShareEvent
import com.prirotec.android.core.deals.detail.DealDetailFragment
import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.deals.explore.UiCollections
import com.prirotec.android.core.deals.homescreen.DealListFragment
import com.prirotec.android.core.deals.homescreen.DealsExtra
import com.prirotec.android.core.deals.homev2.collections.HomeCollectionsFragment
import com.prirotec.android.core.deals.search.HomeSearchFragment
import com.prirotec.android.core.deals.search.SearchExtra
import com.prirotec.android.core.deals.sneak.SneakPeeksFragment
import com.prirotec.android.core.fragments.ShareLogicFragment
import com.prirotec.android.core.fragments.ToolbarPickerComposeDialogFragment
import com.prirotec.android.core.fragments.WebViewFragment
import com.prirotec.android.core.order.detail.OrderConfirmationDialogFragment
import com.prirotec.android.core.pickers.OptionBottomSheetFragment
import com.prirotec.android.core.pickers.OptionsPickRequest
import com.prirotec.android.core.pickers.QuantityPickRequest
import com.prirotec.android.core.ui.AuthArguments
import com.prirotec.android.core.ui.CommerceFlagGroup
import com.prirotec.android.core.ui.GiftCardExtra
import com.prirotec.android.core.utils.ext.getAdminPageFixedUrl
import com.prirotec.android.core.utils.ext.goToAppMarket
import com.prirotec.android.core.utils.ext.showSnackbar
import com.prirotec.android.core.views.DealView
import com.prirotec.android.kotlinx.displayName
import com.prirotec.android.kotlinx.getPathSegment
import com.prirotec.android.kotlinx.goToUrl
import com.prirotec.android.kotlinx.showAndReplace
import com.prirotec.android.kotlinx.showToast
import com.prirotec.android.ui.ext.show
import com.prirotec.android.ui.menu.BottomMenu

/**
 * Open class whose no-op routes can be overridden. internalIntents is read only by goToUrl, which
 * uses it to try an in-app destination before opening a URL externally.
 */
open class BaseNavigationHandler(
    private val internalIntents: InternalIntents
) : NavigationHandler {

    /**
     * The single owner that all routing resolves its activity from. Each onCreate replaces it.
     * Only onDestroy of that same owner clears it.
     */
    private var currentOwner: LifecycleOwner? = null

    /**
     * Goes through the activity's back dispatcher so registered back callbacks run. The elvis
     * turns a missing activity into a plain Unit result.
     */
    override fun goBack() = currentActivity?.onBackPressedDispatcher?.onBackPressed() ?: Unit

    /**
     * Null when the current tab's stack is empty or no bottom menu is available, since
     * stackSizeInTab reports 0 then. Callers can hide a back control on null and otherwise invoke
     * goBack.
     */
    override val backClick get() = if (stackSizeInTab < 1) null else ::goBack

    override val onBackPressedDispatcher: OnBackPressedDispatcher?
        get() = currentActivity?.onBackPressedDispatcher

    /**
     * Reads the passed-data extra and then removes the "KEY_PASSED_DATA" extra from the intent. If
     * that key matches the one keyPassedData reads, the value is handed out only once and later
     * reads return null.
     */
    override val passedUrl: String?
        get() = currentActivity?.intent?.let { intent ->
            with(MainNavActivity.IntentOptions) { intent.keyPassedData }?.also { intent.removeExtra("KEY_PASSED_DATA") }?.toString()
        }

    /**
     * Used by goToAction for the explore slug, so an override changes which tab that action opens.
     */
    override fun getExploreMenuId() = R.id.menu_explore

    override fun goToFeatureGroup(group: CommerceFlagGroup) = Unit

    override fun goToFeatureGroups() = Unit

    override fun goToOrderHistory(dealId: Long?, dealDsvId: Long?) = Unit

    override fun goToUserReviews(accountId: Long?, isSeller: Boolean, reviewId: Int?) = Unit

    override fun goToReviews(extra: ReviewsExtra) = Unit

    /**
     * Pushes the detail screen onto the current tab with the given shared-element transition name.
     * Nothing happens when bottomMenu is null, meaning there is no MainNavActivity or its state is
     * already saved.
     */
    override fun goToDealDetails(extra: DetailsExtra, transition: String?) {
        val instance = DealDetailFragment.newInstance(extra)
        bottomMenu?.addFragmentToBackStack(fragment = instance, transitionName = transition)
    }

    /**
     * Builds the detail extra from a card and returns early if the card has no deal. Analytics are
     * read only when the card is a real View, and isAppExclusive falls back to false without them.
     * isSponsored is true for any non-null sponsoredPosition, including 0.
     */
    override fun goToDetails(dealView: DealView, fromExternal: Boolean, includeExtDeal: Deal?) {
        val deal = dealView.deal ?: return
        val analytics = (dealView as? View)?.analytics
        val isAppExclusive = analytics?.isAppExclusive ?: false

        val detailsExtra = DetailsExtra(
            dealId = deal.dealId,
            imagePosition = dealView.currentImage,
            loadRebooked = fromExternal,
            isAppExclusive = isAppExclusive,
            deal = includeExtDeal,
            analyticsIndex = analytics?.analyticsIndex,
            analyticsQueryId = analytics?.analyticsQueryId,
            isSponsored = deal.sponsoredPosition != null
        )
        goToDealDetails(extra = detailsExtra, transition = dealView.imageTransitionName)
    }

    /**
     * With dialog set, shows the cart variant as a dialog under ADD_CREDIT_CARD_TAG. Otherwise
     * pushes the full-screen fragment, whose arguments carry only the billing address from extra.
     */
    override fun goToAddCreditCard(extra: AddCreditCardExtra, dialog: Boolean) = if (dialog) showOrAddToBack(
        dialog = AddCreditCardCartFragment.newInstance(extra),
        tag = ADD_CREDIT_CARD_TAG
    ) else addFragmentToStack(fragment = AddCreditCardFragment().also {
        // Arguments are written through the BundleOptions extension properties, so the keys match
        // what the fragment reads back.
        it.arguments = Bundle().also { bundle ->
            with(AddCreditCardFragment.BundleOptions) { bundle.billingAddress = extra.billingAddress }
        }
    })

    /**
     * Both branches write the same, possibly null, addressToEdit through
     * AddAddressFragment.BundleOptions. Only the fragment class and presentation differ: a dialog
     * under ADD_OR_EDIT_ADDRESS_TAG or a tab push.
     */
    override fun goToAddOrEditAddress(addressToEdit: DtoAddress?, dialog: Boolean) = if (dialog) showOrAddToBack(
        dialog = AddAddressCartFragment().also {
            it.arguments = Bundle().also { bundle ->
                with(AddAddressFragment.BundleOptions) { bundle.addressToEdit = addressToEdit }
            }
        },
        tag = ADD_OR_EDIT_ADDRESS_TAG
    ) else addFragmentToStack(fragment = AddAddressFragment().also {
        it.arguments = Bundle().also { bundle ->
            with(AddAddressFragment.BundleOptions) { bundle.addressToEdit = addressToEdit }
        }
    })

    /**
     * Chooses between the cart picker shown as a dialog and the full-screen picker pushed onto the
     * tab.
     */
    override fun goToAddresses(dialog: Boolean) = if (dialog) showOrAddToBack(
        dialog = AddressPickerCartFragment(),
        tag = ADDRESS_PICKER_TAG
    ) else addFragmentToStack(fragment = AddressPickerFragment())

    /**
     * Always pushes the search screen. When a term is present, a result list is also pushed above
     * it, so going back from the results lands on search. For example, SearchExtra("shoes") leads
     * to two pushes, while a null extra leads to one.
     */
    override fun goToSearch(extra: SearchExtra?, external: Boolean, sortOption: SortOption?, transition: String?) {
        val searchTerm = extra?.searchTerm
        // Only the search screen carries the transition name; the result list gets null.
        val fragments = buildList<Pair<Fragment, String?>> {
            add(HomeSearchFragment.newInstance(searchTerm) to transition)
            searchTerm?.let { add(DealListFragment.newInstance(DealsExtra.Search(it), external, sortOption) to null) }
        }
        // The destructured transition shadows the parameter, so each fragment uses its own paired
        // value.
        fragments.forEach { (fragment, transition) -> bottomMenu?.addFragmentToBackStack(fragment = fragment, transitionName = transition) }
    }

    /**
     * Opens the cart tab and can then scroll the cart to a variant. An id of -1 skips the
     * scrolling.
     */
    override fun goToShoppingBag(id: Long) {
        currentActivity?.supportFragmentManager?.also {
            // One-shot listener that removes itself on the first back-stack change and then looks
            // at whatever fragment sits in fragment_pos.
            val listener = object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    it.removeOnBackStackChangedListener(this)
                    currentActivity?.supportFragmentManager?.findFragmentById(R.id.fragment_pos)
                        ?.takeIf { id != -1L }?.let { fragment ->
                            val cartFragment = fragment as? CartFragment ?: return
                            // While the cart is still loading, the id is stored for the cart to
                            // use later. Otherwise the cart scrolls at once.
                            if (cartFragment.cartViewModel.isLoading) {
                                cartFragment.pendingVariantToScrollTo = id
                            } else {
                                cartFragment.doScrollingToVariant(id)
                            }
                        }
                }
            }
            // Registered before commitInTab so that a back-stack change caused by switching tabs
            // is seen.
            it.addOnBackStackChangedListener(listener)
        }
        bottomMenu?.commitInTab(R.id.menu_cart)
    }

    /**
     * Only a MainNavActivity has a cart model to refresh; other activities ignore the call.
     */
    override fun invalidateCart(setPage: Boolean) {
        (currentActivity as? MainNavActivity)?.cartViewModel?.updateCart(setPage)
    }

    override fun goToHomeCollections() {
        // Shown as a dialog through the activity's fragment manager rather than pushed onto a tab
        // stack.
        currentActivity?.supportFragmentManager?.let { HomeCollectionsFragment().showAndReplace(it, HOME_COLLECTIONS_TAG) }
    }

    // special cases
    override fun goToSneakPeeks() {
        // Returns early without a bottom menu. A missing fragment manager leaves the fragment list
        // empty, which leads to the new-instance branch below.
        val bottomNavigation = bottomMenu ?: return
        val fragmentManager = bottomNavigation.parentActivity?.supportFragmentManager
        val itemsFromStorage = bottomNavigation.items
        val fragments = mutableListOf<Fragment>()
        fragmentManager?.also {
            // Keeps stored stack entries whose recorded class name is SneakPeeksFragment, then
            // keeps only those whose fragment still exists in the manager under its identifier.
            val items = itemsFromStorage.filterValues {
                it.name == SneakPeeksFragment::class.java.name
            }
            items.forEach { (_, value) ->
                val fragment = fragmentManager.findFragmentByTag(value.identifier)
                if (fragment != null)
                    fragments += fragment
            }
        }

        when {
            // If such a fragment exists, the current tab's entries alone are rearranged, using the
            // class name as the key for the entry to bring forward. Otherwise the deals tab is
            // selected with a fresh SneakPeeksFragment and showTopStack set to false.
            fragments.isNotEmpty() -> bottomNavigation.parentActivity?.also {
                // get only current tab items
                val currentItems = itemsFromStorage
                    .filterValues { it.menuItemId == bottomNavigation.currentItemId }
                    .toMutableMap()
                bottomNavigation.reArrangeStack(
                    id = bottomNavigation.currentItemId,
                    stacks = currentItems,
                    manager = it.supportFragmentManager,
                    transitionName = SneakPeeksFragment::class.java.name
                )
            }

            else -> bottomNavigation.selectTab(
                currentItemId = R.id.menu_deals, fragments = arrayOf<Fragment?>(SneakPeeksFragment()), showTopStack = false
            )
        }
    }

    override fun goToServiceFeeDialog() {
        currentActivity?.supportFragmentManager?.let { ServiceFeeInfoDialogFragment().showAndReplace(it, SERVICE_FEE_INFO_DIALOG_TAG) }
    }

    /**
     * Returns without an activity. Otherwise it copies the four request fields into a new dialog
     * shown under BUY_NOW_DIALOG_TAG.
     */
    override fun goToBuyNow(extra: BuyNowExtra) {
        val fragmentManager = currentActivity?.supportFragmentManager ?: return
        val fragment = BuyNowDialogFragment.newInstance(
            deal = extra.deal,
            request = extra.request,
            index = extra.index,
            query = extra.query
        )
        fragment.showAndReplace(fragmentManager, BUY_NOW_DIALOG_TAG)
    }

    /**
     * A null or home extra switches to the deals tab. Any other extra pushes a list onto the
     * current tab, with the deep-link flag and sort passed along.
     */
    override fun goToDeals(extra: DealsExtra?, shouldDeepLink: Boolean, sortOption: SortOption?) {
        if (extra == null || extra.isHome) bottomMenu?.commitInTab(R.id.menu_deals)
        else addFragmentToStack(DealListFragment.newInstance(extra, shouldDeepLink, sortOption))
    }

    override fun goToSellerProfile(sellerExtra: SellerExtra?) = Unit

    override fun goToFavorites() {
        bottomMenu?.commitInTab(R.id.menu_favorites)
    }

    /**
     * Pushed onto the current tab rather than opened as a tab.
     */
    override fun goToRecentlyViewed() = addFragmentToStack(fragment = RecentlyViewedFragment())

    override fun goToSettings() {
        bottomMenu?.commitInTab(R.id.menu_settings)
    }

    override fun goToAccountSettings() = addFragmentToStack(fragment = ProfileSettingsFragment())

    override fun goToAdPreferences() = Unit

    override fun goToCollections(collections: UiCollections?) = Unit

    override fun goToAuth(arguments: AuthArguments?) = Unit

    override fun goToEditProfile() = Unit

    override fun goToChangePassword() = Unit

    override fun goToNotifications() = Unit

    override fun goToAppTheme() = Unit

    override fun goToAbout() = Unit

    /**
     * The page is rewritten by getAdminPageFixedUrl before it is opened externally.
     */
    override fun goToPage(page: String) {
        currentActivity?.goToUrl(page.getAdminPageFixedUrl())
    }

    /**
     * Asks internalIntents whether the URI maps to an in-app activity. A false result, or having
     * no activity, falls through to opening the URL with the activity; with no activity, neither
     * path runs.
     */
    override fun goToUrl(url: String?) {
        val goToScheme = currentActivity?.let { activity ->
            internalIntents.goToActivity(activity, Uri.parse(url))
        } ?: false
        if (!goToScheme)
            currentActivity?.goToUrl(url)
    }

    /**
     * A null or blank code is ignored, save for the explore slug, which opens the explore tab's
     * search; codes are compared lowercase, so "Feed" and "FEED" match the same action.
     */
    override fun goToAction(slug: String?, code: String?, label: String?, flag: String?) {
        // The explore slug with a blank code runs goToSearch(null) inside a commit to the explore
        // tab, keeping that tab's stack.
        if (code.isNullOrBlank() && slug == Constants.Actions.OPEN_EXPLORE) {
            return commit(getExploreMenuId(), { it.goToSearch(null) }, false)
        }
        if (code.isNullOrBlank()) return
        // "feedcode" is handled as the "feed" action
        val feedCode = code.lowercase().let { if (it == "feedcode") "feed" else it }
        // A code that matches no AppAction key, for example "promo", goes to handleUnknownAction.
        val action = AppAction.values().firstOrNull { it.key == feedCode } ?: return handleUnknownAction()
        when (action) {
            AppAction.GIFT_CARD -> goToGiftCard(extra = null)
            // A slug takes priority over a label. The feed name is the trimmed slug, and its title
            // is flag when present, otherwise the slug's display name. With only a label, its
            // first path segment is used if it is non-empty. With neither, nothing opens.
            AppAction.FEED -> when {
                slug != null -> goToDeals(extra = DealsExtra.Feed(feed = slug.trim(), title = flag ?: slug.displayName()))
                !label.isNullOrEmpty() -> getPathSegment(0, label)?.takeIf { it.isNotEmpty() }?.also {
                    goToDeals(extra = DealsExtra.Feed(feed = it, title = flag ?: it.displayName()))
                }
            }

            // The slug is used as the search term when present; otherwise the label's first path
            // segment is used if it is non-empty.
            AppAction.SEARCH -> when {
                !slug.isNullOrEmpty() -> goToSearch(extra = SearchExtra(slug))
                !label.isNullOrEmpty() -> getPathSegment(0, label)?.takeIf { it.isNotEmpty() }?.also {
                    goToSearch(extra = SearchExtra(it))
                }
            }

            // A slug URL is passed through getFixUrlIfNeeded, while a label URL is opened as it
            // is.
            AppAction.URL -> when {
                !slug.isNullOrEmpty() -> goToUrl(slug.getFixUrlIfNeeded())
                !label.isNullOrEmpty() -> goToUrl(label)
            }

            // The slug is parsed as a numeric id. If it is not numeric, the id comes from the
            // label's second path segment. For example, slug "123" opens deal 123, and slug "abc"
            // with no numeric second segment opens nothing.
            AppAction.ITEM -> slug?.toLongOrNull().let { id ->
                val id1 = id ?: getPathSegment(1, label)?.toLongOrNull()
                id1?.also { goToDealDetails(extra = DetailsExtra(it), transition = null) }
            }

            // A null slug becomes an empty page string.
            AppAction.NEW_IN -> goToPage(slug ?: "")
            AppAction.CHRISTMAS -> goToShipsInTimeChristmas()
            else -> handleUnknownAction()
        }
    }

    /**
     * Returns without an activity. Otherwise it shows a toast with the order id and then the
     * confirmation dialog.
     */
    override fun goToOrderConfirmation(confirmation: DtoOrderConfirmation) {
        val activity = currentActivity ?: return
        val msg = activity.getString(R.string.confirmation_order_success, confirmation.orderId)
        activity.showToast(msg, false)
        val fragment = OrderConfirmationDialogFragment.newInstance(orderConfirmation = confirmation)
        fragment.showAndReplace(activity.supportFragmentManager, ORDER_CONFIRMATION_TAG)
    }

    /**
     * The URL and title travel in the arguments, and the screen is pushed onto the current tab.
     */
    override fun goToWebView(url: String, title: String?) {
        bottomMenu?.addFragmentToBackStack(fragment = WebViewFragment().also {
            it.arguments = Bundle().also { bundle ->
                with(WebViewFragment.BundleOptions) {
                    bundle.url = url
                    bundle.title = title
                }
            }
        })
    }

    override fun goToLabs() = Unit

    /**
     * In dialog mode, a request to add a credit card skips the picker and opens the add-card
     * dialog with PAYMENT_PICKER_REQUEST_KEY. Every other case shows the picker dialog. Both go
     * under PAYMENT_PICKER_DIALOG_TAG.
     */
    override fun goToPayments(extra: PaymentPickerExtra?, dialog: Boolean) {
        if (dialog) {
            val fragment: ToolbarPickerComposeDialogFragment = when (extra?.addNewPaymentType) {
                // This branch is reached only when extra is non-null, because its
                // addNewPaymentType matched.
                PaymentType.CREDIT_CARD -> AddCreditCardCartFragment.newInstance(
                    AddCreditCardExtra(
                        billingAddress = extra!!.billingAddress,
                        requestKey = PAYMENT_PICKER_REQUEST_KEY
                    )
                )

                else -> PaymentPickerCartFragment().also {
                    it.arguments = Bundle().also { bundle ->
                        with(PaymentPickerFragment.BundleOptions) {
                            bundle.billingAddress = extra?.billingAddress
                            bundle.addNewPaymentType = extra?.addNewPaymentType
                        }
                    }
                }
            }
            showOrAddToBack(dialog = fragment, tag = PAYMENT_PICKER_DIALOG_TAG)
        } else {
            // Full-screen mode pushes the picker with the same two arguments as the dialog picker,
            // each null when extra is null.
            addFragmentToStack(fragment = PaymentPickerFragment().also {
                it.arguments = Bundle().also { bundle ->
                    with(PaymentPickerFragment.BundleOptions) {
                        bundle.billingAddress = extra?.billingAddress
                        bundle.addNewPaymentType = extra?.addNewPaymentType
                    }
                }
            })
        }
    }

    override fun goToRewards(back: Boolean) = Unit

    override fun goToRewardsHistory() = Unit

    override fun goToRewardsConvert() = Unit

    override fun goToAdminSettings() = Unit

    override fun goToJaneCredit() = Unit

    override fun goToLicenses() = Unit

    override fun goToGiftCard(extra: GiftCardExtra?) = Unit

    override fun goToShipsInTimeChristmas() = Unit

    /**
     * Shows the update-required toast and opens the app market. The trailing let discards the
     * result, so the return is Unit whether or not an activity exists.
     */
    fun handleUnknownAction() = currentActivity?.run {
        showToast(R.string.error_jane_app_updated_required_to_open)
        goToAppMarket()
    }.let { }

    override fun onOrderCancelSuccess(order: DtoOrder) = Unit

    override fun goToOrderCancellation(order: DtoOrder, subOrder: DtoSubOrder) = Unit

    /**
     * The newest created owner replaces any earlier one.
     */
    override fun onCreate(owner: LifecycleOwner) {
        currentOwner = owner
    }

    override fun onStart(owner: LifecycleOwner) = Unit

    override fun onResume(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) = Unit

    override fun onStop(owner: LifecycleOwner) = Unit

    /**
     * Clears the owner only if it is the one being destroyed. If A is created, then B, then A is
     * destroyed, B stays current.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (currentOwner == owner) {
            currentOwner = null
        }
    }

    /* active bottom navigation menu, return null when the activity is in background*/
    internal val bottomMenu: BottomMenu?
        get() = (currentActivity as? MainNavActivity)?.takeIf { !it.supportFragmentManager.isStateSaved }?.bottomMenu

    /**
     * Does nothing when bottomMenu is null.
     */
    private fun addFragmentToStack(fragment: Fragment) {
        bottomMenu?.addFragmentToBackStack(fragment = fragment)
    }

    /**
     * The owner may be an Activity or a Fragment. A detached fragment, or an activity that is not
     * a FragmentActivity, yields null.
     */
    internal val currentActivity get() = (currentOwner as? Activity ?: (currentOwner as? Fragment)?.activity) as? FragmentActivity

    /**
     * Reports 0 without a bottom menu, which makes backClick return null.
     */
    private val stackSizeInTab get() = bottomMenu?.stackSizeCurrentTab ?: 0

    /**
     * Shows the dialog through the activity's fragment manager under tag, and does nothing without
     * an activity.
     */
    private fun showOrAddToBack(dialog: ToolbarPickerComposeDialogFragment, tag: String) {
        currentActivity?.supportFragmentManager?.let { dialog.showAndReplace(it, tag) }
    }

    /**
     * The stack flag and selected tab are set before body runs, so navigation calls made inside
     * body act on the target tab. inTransaction is true only while body runs. Without a bottom
     * menu, body is never called.
     */
    override fun commit(menuId: Int, body: (NavigationHandler) -> Unit, clearStack: Boolean) {
        bottomMenu?.also { menu ->
            menu.popAllFragmentsInTab = clearStack
            menu.currentItemId = menuId
            // The model's current item and the visible bottom navigation selection are both set to
            // menuId.
            menu.bottomNavigationView?.selectedItemId = menuId
            menu.inTransaction = true
            body(this)
            menu.inTransaction = false
        }
    }

    /**
     * Attaches the share helper to the activity, builds a "pdp" share URL with the signed-in
     * account's GUID (null when no user), and sets the tracking event before the share is started.
     */
    override fun shareDeal(deal: Deal, itemAnalytics: ListItemAnalytics) {
        currentActivity?.supportFragmentManager?.let { manager ->
            val shareLogicFragment = ShareLogicFragment.attach(manager)
            val shareUrl = shareLogicFragment
                .getShareUrl(deal.dealId, "pdp", shareLogicFragment.userSession.user?.accountGuid)
            shareLogicFragment.trackerEvent = ShareEvent(deal, itemAnalytics, shareUrl)

            val shareText = shareLogicFragment.getString(R.string.product_share_content, shareUrl)
            val shareTitle = shareLogicFragment.getString(R.string.share_product_using)
            val shareSubject = shareLogicFragment.getString(R.string.share_subject_found)
            shareLogicFragment.doShare(shareTitle, shareText, shareSubject)
        }
    }

    /**
     * Same flow as shareDeal, but the URL is built from the sub-order's deal id with kind "order",
     * and the event is tagged for order history.
     */
    override fun shareOrder(id: Long, subOrder: DtoSubOrder) {
        currentActivity?.supportFragmentManager?.let { manager ->
            val shareLogicFragment = ShareLogicFragment.attach(manager)
            val shareUrl = shareLogicFragment
                .getShareUrl(
                    subOrder.dealId, "order",
                    shareLogicFragment.userSession.user?.accountGuid
                )

            shareLogicFragment.trackerEvent = ShareEvent(
                subOrder, id, shareUrl,
                "order", "order-history"
            )

            val shareText = shareLogicFragment.getString(R.string.product_order_share_content, shareUrl)
            val shareTitle = shareLogicFragment.getString(R.string.order_share_intent_title)
            val shareSubject = shareLogicFragment.getString(R.string.share_subject_purchased)
            shareLogicFragment.doShare(shareTitle, shareText, shareSubject)
        }
    }

    private val mainNavActivity get() = (currentActivity as? MainNavActivity)

    /**
     * Works only when the activity is a MainNavActivity with a bound bottom navigation.
     */
    override fun showBottomNavigation() {
        mainNavActivity?.binding?.bottomNavigation?.show(true)
    }

    /**
     * With overall set, reselects the current tab with no fragments and showTopStack true.
     * Otherwise it performs one back step.
     */
    override fun pop(overall: Boolean, tabInt: Int?) {
        when {
            overall -> bottomMenu?.let {
                it.selectTab(
                    currentItemId = it.currentItemId, fragments = emptyArray(), showTopStack = true
                )
            }

            else -> goBack()
        }
        // After the pop, a one-shot listener switches to tabInt on the next back-stack change.
        // Without an activity it returns here, after the pop was already attempted.
        if (tabInt != null) {
            val fragmentManager = currentActivity?.supportFragmentManager ?: return
            val listener = object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    fragmentManager.removeOnBackStackChangedListener(this)
                    bottomMenu?.selectTab(
                        currentItemId = tabInt, fragments = emptyArray(), showTopStack = false
                    )
                }
            }
            fragmentManager.addOnBackStackChangedListener(listener)
        }
    }

    /**
     * Options and quantity sheets share PICKER_TAG, so both go through showAndReplace under the
     * same tag.
     */
    override fun pickOptions(request: OptionsPickRequest) {
        val fragmentManager = currentActivity?.supportFragmentManager ?: return
        OptionBottomSheetFragment.newInstance(optionsRequest = request)
            .showAndReplace(fragmentManager, PICKER_TAG)
    }

    override fun pickQuantity(request: QuantityPickRequest) {
        val fragmentManager = currentActivity?.supportFragmentManager ?: return
        OptionBottomSheetFragment.newInstance(quantityRequest = request)
            .showAndReplace(fragmentManager, PICKER_TAG)
    }

    /**
     * The message and duration are passed to showSnackbar with the fixed third argument.
     */
    override fun showSnackBar(duration: Int, message: String) {
        currentActivity?.showSnackbar(message, duration, -2)
    }

    /**
     * Fixed tags under which dialogs and sheets are placed in the fragment manager, plus the
     * request key for the add-card result.
     */
    private companion object {
        /**
         * Given to the add-card dialog opened from goToPayments.
         */
        const val PAYMENT_PICKER_REQUEST_KEY = "paymentPickerRequestKey"

        const val PAYMENT_PICKER_DIALOG_TAG = "paymentPickerDialogTag"

        const val ADD_CREDIT_CARD_TAG = "addCreditCardDialogTag"

        const val ADD_OR_EDIT_ADDRESS_TAG = "addOrEditAddressTag"

        const val ADDRESS_PICKER_TAG = "addressPickerTag"

        const val HOME_COLLECTIONS_TAG = "homeCollectionsDialogTag"

        const val SERVICE_FEE_INFO_DIALOG_TAG = "serviceFeeInfoDialogTag"

        const val BUY_NOW_DIALOG_TAG = "buyNowDialogTag"

        const val ORDER_CONFIRMATION_TAG = "orderConfirmationTag"

        const val PICKER_TAG = "quantityPickerTag"
    }
}
