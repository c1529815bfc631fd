/*
 * Declares the navigation actions that screens call, from going back and popping the stack to
 * opening deals, cart, payment, profile, order and review screens, plus snackbars and pickers. It
 * extends DefaultLifecycleObserver, so an implementation can be registered on a lifecycle to
 * receive its callbacks. A few members have default bodies that only forward to other members, so
 * an implementation must supply the rest. Default argument values declared here apply to every
 * caller, because Kotlin does not let an overriding function redeclare them.
 */
package com.prirotec.android.core.menu

import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.DefaultLifecycleObserver
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoOrderConfirmation
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.api.services.enums.SortOption
import com.prirotec.android.core.cart.buynow.BuyNowExtra
import com.prirotec.android.core.cart.payment.card.AddCreditCardExtra
import com.prirotec.android.core.cart.payment.picker.PaymentPickerExtra
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.deals.explore.UiCollections
import com.prirotec.android.core.deals.homescreen.DealsExtra
import com.prirotec.android.core.deals.search.SearchExtra
import com.prirotec.android.core.pickers.OptionsPickRequest
import com.prirotec.android.core.pickers.QuantityPickRequest
import com.prirotec.android.core.ui.AuthArguments
import com.prirotec.android.core.ui.CommerceFlagGroup
import com.prirotec.android.core.ui.GiftCardExtra
import com.prirotec.android.core.views.DealView

interface NavigationHandler : DefaultLifecycleObserver {
    /************
     * Back
     * **********/
    fun goBack()

    fun pop(
        inclusive: Boolean,
        fragmentIndex: Int? = null
    )

    /**
     * body is a callback that is handed a NavigationHandler, so a caller can run other navigation
     * methods from inside it; clearStack has no default and must always be given.
     */
    fun commit(
        menuId: Int,
        body: (NavigationHandler) -> Unit,
        clearStack: Boolean,
    )

    /**
     * The default getter builds a new lambda that calls goBack on each read. The type is nullable,
     * so an implementation may override it with null. WebViewFragment passes this value straight
     * to the web view as its back action.
     */
    val backClick: (() -> Unit)?
        get() = { goBack() }

    val passedUrl: String?

    val onBackPressedDispatcher: OnBackPressedDispatcher?

    /******
     * Deals
     * **************/
    fun goToShipsInTimeChristmas()

    /**
     * Every parameter has a default, so a call with no arguments is valid and leaves the stack
     * unkept, since keepStack is false.
     */
    fun goToDeals(
        dealExtra: DealsExtra? = null,
        keepStack: Boolean = false,
        sortOption: SortOption? = null,
    )

    fun goToHomeCollections()

    /** The home screen's menu button opens the home collections sheet, as on the explore screen. */
    fun goToHamburgerMenu() = goToHomeCollections()

    fun goToNotifications()

    /**
     * extra has no default and must be passed even when it is null; external, sortOption and
     * transition may be left out.
     */
    fun goToSearch(
        extra: SearchExtra?,
        external: Boolean = false,
        sortOption: SortOption? = null,
        transition: String? = null,
    )

    fun goToCollections(collections: UiCollections?)

    fun goToSneakPeeks()

    /*******
     * Deal
     * ******************/
    fun goToDealDetails(
        extra: DetailsExtra,
        transition: String? = null,
    )

    /**
     * Only dealView is required. fromExternal defaults to false, and includeExtDeal defaults to
     * null.
     */
    fun goToDetails(
        dealView: DealView,
        fromExternal: Boolean = false,
        includeExtDeal: Deal? = null,
    )

    /**
     * The form the list adapters' click callbacks use: viewId is the id of the clicked view, which
     * opening the details does not need; loadRebooked opens an ended deal's restock when it has one.
     */
    fun goToDetails(dealView: DealView, viewId: Int, loadRebooked: Boolean = false) =
        goToDetails(dealView, fromExternal = loadRebooked)

    /*******
     * Other
     * *********/
    fun goToServiceFeeDialog()

    fun goToAction(slug: String?, code: String?, label: String? = null, flag: String? = null)

    /************
     * Shopping bag(Cart)
     * **********/
    fun goToShoppingBag(bagId: Long = -1L)
    fun goToGiftCard(extra: GiftCardExtra?)

    fun invalidateCart(clearResult: Boolean)

    /************
     * Addresses
     * **********/

    fun goToAddresses(isSelection: Boolean)

    /**
     * Both parameters have defaults, so a call with no arguments passes a null address with create
     * set to true.
     */
    fun goToAddOrEditAddress(
        address: DtoAddress? = null,
        create: Boolean = true,
    )

    /************
     * Payments
     * **********/
    fun goToPayments(
        extra: PaymentPickerExtra?,
        dialog: Boolean,
    )

    /**
     * goToPayments here is a Boolean flag passed to the implementation, not a call to the method
     * of the same name.
     */
    fun goToAddCreditCard(
        addCreditCardExtra: AddCreditCardExtra,
        goToPayments: Boolean,
    )
    fun goToJaneCredit()
    fun goToRewards(recategorize: Boolean)
    fun goToRewardsHistory()
    fun goToRewardsConvert()

    /************
     * Profile
     * **********/
    fun goToEditProfile()
    fun goToAccountSettings()
    fun goToSettings()

    fun goToChangePassword()

    fun goToAppTheme()

    fun goToAdPreferences()

    fun goToAdminSettings()

    fun goToFavorites()

    fun goToAbout()
    fun goToPage(url: String)

    fun goToLabs()

    fun goToLicenses()

    /**
     * Both ids are optional and default to null; a call may give an order id alone or both ids.
     */
    fun goToOrderHistory(orderId: Long? = null, subOrderId: Long? = null)

    fun goToRecentlyViewed()

    fun goToSellerProfile(sellerExtra: SellerExtra?)

    fun goToFeatureGroups()

    fun goToFeatureGroup(commerceFlagGroup: CommerceFlagGroup)

    /************
     * Auth
     * **********/
    fun goToAuth(arguments: AuthArguments?)

    fun getExploreMenuId(): Int

    /**
     * All three parameters have defaults, so a call with no arguments sends a null listingPk and a
     * null defaultRating, with isDealAndSeller set to false.
     */
    fun goToUserReviews(
        listingPk: Long? = null,
        isDealAndSeller: Boolean = false,
        defaultRating: Int? = null,
    )

    fun showSnackBar(
        duration: Int,
        message: String,
    )

    fun showBottomNavigation()

    fun goToUrl(url: String?)

    /**
     * Unlike goToUrl, which accepts null, url must be non-null here, and only title may be null.
     */
    fun goToWebView(url: String, title: String?)

    fun goToBuyNow(buyNowExtra: BuyNowExtra)

    /********>
     * Order Confirmation
     *******/
    fun goToOrderConfirmation(orderConfirmation: DtoOrderConfirmation)

    fun goToOrderCancellation(order: DtoOrder, subOrder: DtoSubOrder)

    fun onOrderCancelSuccess(order: DtoOrder)

    fun shareOrder(orderId: Long, subOrder: DtoSubOrder)

    /*****
     * Reviews
     **********/

    fun goToReviews(reviewsExtra: ReviewsExtra)

    fun pickQuantity(request: QuantityPickRequest)

    fun pickOptions(request: OptionsPickRequest)

    fun shareDeal(deal: Deal, analytics: ListItemAnalytics)

}
