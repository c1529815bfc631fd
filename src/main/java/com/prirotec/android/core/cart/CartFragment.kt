/*
 * Drives the shopping cart screen by stacking several adapters into one or two recycler views with
 * ConcatAdapter and feeding them from the activity-scoped CartViewModel through jobs started in
 * onViewCreated. User actions become view-model calls or navigation. Results from pickers, dialogs
 * and auth come back as fragment results under the companion keys and are routed by
 * onFragmentResult. The variant and cart item being edited are kept in fields and in saved state,
 * so a quantity or remove result can still be applied after recreation. The fragment is also the
 * Klarna payment callback: an approved or finalized authorization places the order with its token
 * and the CVV held by cvvAdapter.
 */
package com.prirotec.android.core.cart

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.BuildCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prirotec.android.R
import com.prirotec.android.api.data.Klarna
import com.prirotec.android.api.repository.FeatureFlags
import com.prirotec.android.api.services.dto.DtoActiveCollection
import com.prirotec.android.api.services.dto.DtoCartItem
import com.prirotec.android.api.services.dto.DtoGiftCardInfo
import com.prirotec.android.api.services.dto.DtoVariant
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.cart.empty.CartEmptyAdapter
import com.prirotec.android.core.cart.sticky.CartCheckoutStickyView
import com.prirotec.android.core.data.analytics.events.CartViewedEvent
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.data.analytics.events.KlarnaDeniedEvent
import com.prirotec.android.core.data.analytics.events.SurveyEnterScreenEvent
import com.prirotec.android.core.data.analytics.events.SurveyLeaveScreenEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.data.analytics.trackers.DealListTracker
import com.prirotec.android.core.databinding.FragmentCartBinding
import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.deals.homescreen.DealsExtra
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.core.pickers.QuantityPickRequest
import com.prirotec.android.core.ui.CommerceFeatureFlag
import com.prirotec.android.core.ui.GiftCardExtra
import com.prirotec.android.core.utils.ui.JaneGridSpanSize
import com.prirotec.android.core.views.DealView
import com.prirotec.android.core.views.KlarnaView
import com.prirotec.android.core.views.empty.EmptyDecorator
import com.prirotec.android.core.views.empty.EmptySpanLookup
import com.prirotec.android.kotlinx.addAccessibilityHeaderToTitle
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.defaultConcatConfig
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.kotlinx.scrollToPositionAndHighlight
import com.prirotec.android.kotlinx.setActivityViewResultListener
import com.prirotec.android.kotlinx.setViewResultListener
import com.prirotec.android.kotlinx.showAndReplace
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.dialog.JaneDialogBuilder
import com.prirotec.android.ui.ext.allowAppBarScroll
import com.prirotec.android.ui.ext.applyBottomInset
import com.prirotec.android.ui.ext.show
import com.prirotec.android.ui.menu.BottomFragmentListener
import com.prirotec.android.ui.views.behaviors.StickyBarBehavior
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentsSDKError
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import timber.log.Timber

/**
 * Cart fragment.
 */
class CartFragment : JaneBaseFragment(R.layout.fragment_cart), CartListener, BottomFragmentListener,
    KlarnaPaymentViewCallback {

    /**
     * Scoped to the activity, so it outlives this fragment's view, and any fragment of the same
     * activity that asks for it gets the same instance.
     */
    internal val cartViewModel: CartViewModel by activityViewModel()

    /**
     * Attached to the main list in onViewCreated and detached in onDestroyView; deal clicks are
     * also reported to it.
     */
    private val trackListener: DealListTracker by inject()
    internal val binding by viewBinding(FragmentCartBinding::bind)

    internal var pendingVariantToScrollTo: Long? = null
    /**
     * Null when the host is not a MainNavActivity; every use goes through safe calls, so the
     * sticky bar and bottom navigation steps are then skipped.
     */
    internal val activityBinding get() = (activity as? MainNavActivity)?.binding
    /**
     * Lives in the activity's root container rather than in this fragment's layout, so
     * onDestroyView must remove it by hand; stays null when neither cart flag is on.
     */
    internal var checkoutStickyView: CartCheckoutStickyView? = null

    /**
     * Built on first read, with this fragment registered as its payment callback, so
     * onInitialized, onLoaded, onAuthorized and the other callbacks below land here.
     */
    internal val lazyKlarna = lazyFast {
        KlarnaView(requireContext(), null).apply {
            registerPaymentViewCallback(this@CartFragment)
        }
    }

    /**
     * Variant and cart item the user is acting on; set before the quantity picker or remove dialog
     * opens and read back when that result arrives.
     */
    private var variant: DtoVariant? = null
    private var item: DtoCartItem? = null

    // Adapters
    internal val cartAdapter = CartAdapter(this)
    /**
     * These adapters are fields, so the same instances survive view recreation and keep their
     * lists.
     */
    internal val emptyAdapter = CartEmptyAdapter(this)
    internal val bottomAdapter = CartCombinedBottomAdapter(this)
    internal val topAdapter = CartCombinedTopAdapter(this)
    /**
     * Receives the lazy holder rather than the view itself.
     */
    internal val klarnaAdapter = KlarnaPaymentAdapter(lazyKlarna)
    internal val cvvAdapter = CvvAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the selection written in onSaveInstanceState; the typed overload is used from
        // Android 14 on, the untyped one before, and the cast yields null for a value of another
        // type.
        variant = savedInstanceState?.let {
            @Suppress("DEPRECATION")
            if (BuildCompat.isAtLeastU()) {
                it.getSerializable(KEY_SELECTED_VARIANT, DtoVariant::class.java)
            } else {
                it.getSerializable(KEY_SELECTED_VARIANT)
            } as? DtoVariant
        }

        item = savedInstanceState?.let {
            @Suppress("DEPRECATION")
            if (BuildCompat.isAtLeastU()) {
                it.getSerializable(KEY_SELECTED_CART_ITEM, DtoCartItem::class.java)
            } else {
                it.getSerializable(KEY_SELECTED_CART_ITEM)
            } as? DtoCartItem
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Null is written too, so a selection that was never made stays empty after restore.
        outState.putSerializable(KEY_SELECTED_VARIANT, variant)
        outState.putSerializable(KEY_SELECTED_CART_ITEM, item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // FragmentResultListeners
        setViewResultListener(CREDIT_REQUEST_KEY, ::onFragmentResult)
        setActivityViewResultListener(QUANTITY_REQUEST_KEY, ::onFragmentResult)
        setActivityViewResultListener(ADD_OR_EDIT_ADDRESS_REQUEST_KEY, ::onFragmentResult)
        setActivityViewResultListener(PAYMENT_PICKER_REQUEST_KEY, ::onFragmentResult)
        setActivityViewResultListener(CART_AUTH_KEY, ::onFragmentResult)
        setViewResultListener(CART_DIALOG_REQUEST_KEY, ::onFragmentResult)

        // Sticky checkout button.
        if (null == checkoutStickyView) {
            // The bar is created only when at least one of the two cart flags is on, and the null
            // check keeps a second one from being added.
            if (FeatureFlags.areAnyFlagsTurnedOn(CommerceFeatureFlag.CART_BIG_VARIANT, CommerceFeatureFlag.CART_SMALL_VARIANT)) {
                checkoutStickyView = CartCheckoutStickyView(requireContext()).also {
                    // Calls onPlaceOrder with no arguments, unlike placeOrder below, which passes
                    // a token and CVV.
                    it.checkoutClick = { cartViewModel.onPlaceOrder() }
                    val params = CoordinatorLayout.LayoutParams(
                        CoordinatorLayout.LayoutParams.MATCH_PARENT,
                        CoordinatorLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        behavior = StickyBarBehavior(it)
                    }
                    activityBinding?.rootContainer?.addView(it, params)
                }
            }
        }

        // Update cartAdapter's isLargeScreen if the screen size changed
        val isLargeScreen = binding.cartRecyclerViewSidePane != null
        if (cartAdapter.isLargeScreen != isLargeScreen) {
            cartAdapter.isLargeScreen = isLargeScreen
            cartAdapter.submitList(cartAdapter.updateList(cartAdapter.currentList))
        }

        // Configure toolbar.
        binding.appbar.apply {
            mainToolbar.setTitle(R.string.shopping_bag)
            mainToolbar.addAccessibilityHeaderToTitle()

            root.allowAppBarScroll(scrollable = true, snap = false)
            // Expands the app bar without animation each time the view is created.
            root.setExpanded(true, false)
        }

        // Configure swipe-to-refresh.
        binding.cartRefreshLayout.setOnRefreshListener { cartViewModel.refresh() }

        // Configure recycler view.
        binding.cartRecyclerView.apply {
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // The grid starts with the span count computed for the current empty items, and
            // EmptySpanLookup sets each row's span.
            val emptySpanCount = JaneGridSpanSize.getEmptyListSpanCount(context, cartViewModel.cartItemsFlow.value.emptyItems)
            layoutManager = GridLayoutManager(context, emptySpanCount).apply {
                spanSizeLookup = EmptySpanLookup(binding.cartRecyclerView)
            }

            trackListener.attach(this)

            // With the side pane, the main list holds only empty and cart rows and the other
            // adapters move to the side pane. In the single pane the order is top, cvv, klarna,
            // empty, cart, bottom, which doScrollingToVariant depends on.
            adapter = if (isLargeScreen) {
                ConcatAdapter(defaultConcatConfig, emptyAdapter, cartAdapter)
            } else {
                ConcatAdapter(
                    defaultConcatConfig,
                    topAdapter, cvvAdapter, klarnaAdapter, emptyAdapter, cartAdapter, bottomAdapter
                )
            }

            addItemDecoration(EmptyDecorator(context))
            applyBottomInset()
        }

        binding.cartRecyclerViewSidePane?.apply {
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            layoutManager = LinearLayoutManager(context)

            adapter = ConcatAdapter(
                defaultConcatConfig,
                topAdapter, cvvAdapter, klarnaAdapter, bottomAdapter
            )
            applyBottomInset()
        }

        // Collect state events from ViewModel.
        subscribeToEvents()

        // Paired with SurveyLeaveScreenEvent in onDestroyView.
        tracker.onEvent(SurveyEnterScreenEvent(SCREEN_NAME))
    }

    /**
     * Credit, address, payment and auth results are stored on the view model before
     * setPendingSelection is called. A missing address id arrives as -1.
     */
    internal fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (requestKey) {
            CREDIT_REQUEST_KEY -> cartViewModel.apply {
                pendingCredit = bundle.getDouble("creditResult")
                setPendingSelection()
            }
            ADD_OR_EDIT_ADDRESS_REQUEST_KEY -> cartViewModel.apply {
                pendingAddress = bundle.getInt("addressSelectedId", -1)
                setPendingSelection()
            }
            // A missing quantity reads as -1 and is ignored, and zero asks for confirmation first.
            // A positive value such as 3 calls onChangeQuantity(3, variant, item). Nothing happens
            // if the selection fields are empty.
            QUANTITY_REQUEST_KEY -> {
                val variant = variant
                val item = item
                if (variant != null && item != null) {
                    val quantity = bundle.getInt("quantityResultKey", -1)
                    if (quantity == 0) {
                        showRemoveItemDialog(variant, item)
                    } else if (quantity > 0) {
                        cartViewModel.onChangeQuantity(quantity, variant, item)
                    }
                }
            }
            CART_DIALOG_REQUEST_KEY -> {
                // 0 is the "yes" button of the remove dialog.
                if (bundle.getInt("janeDialogResult", 0) == 0) {
                    val variant = variant
                    val item = item
                    if (variant != null && item != null) {
                        // A quantity of zero is the removal request for the stored variant.
                        cartViewModel.onChangeQuantity(0, variant, item)
                    }
                }
            }
            PAYMENT_PICKER_REQUEST_KEY -> cartViewModel.apply {
                pendingPayment = bundle.getString("selectedPaymentToken")
                setPendingSelection()
            }
            CART_AUTH_KEY -> cartViewModel.apply {
                pendingRefresh = true
                setPendingSelection()
            }
        }
    }

    /**
     * Started only after the adapters are attached, so the first emissions already have lists to
     * go into.
     */
    private fun subscribeToEvents() {
        viewLifecycleOwner.addRepeatingJob { subscribeToCartItems() }
        viewLifecycleOwner.addRepeatingJob { subscribeToCheckout() }
        viewLifecycleOwner.addRepeatingJob { subscribeToActions() }
        viewLifecycleOwner.addRepeatingJob { subscribeToOrder() }
        viewLifecycleOwner.addRepeatingJob(logView())
    }

    /**
     * Registered once per view on the view lifecycle owner, so the loaded items are reported on
     * every cart emission.
     */
    private fun logView(): suspend CoroutineScope.() -> Unit = {
        cartViewModel.cartItemsFlow.collect { cart ->
            tracker.onEvent(CartViewedEvent(cart.cartItems))
        }
    }

    /**
     * The screen-leave event is sent before the view is torn down.
     */
    override fun onDestroyView() {
        tracker.onEvent(SurveyLeaveScreenEvent(SCREEN_NAME))

        // The adapters outlive the view, so detaching them keeps the old recycler views from
        // staying reachable through the adapters.
        binding.cartRecyclerView.adapter = null
        binding.cartRecyclerViewSidePane?.adapter = null
        // Without this removal the bar would stay on the activity after the cart view is gone, and
        // the null check in onViewCreated would then lead to a second bar being added.
        checkoutStickyView?.let {
            activityBinding?.rootContainer?.removeView(it)
        }
        checkoutStickyView = null
        trackListener.detach()

        super.onDestroyView()
    }

    /**
     * Same test as in onViewCreated: only the two-pane layout has the side pane.
     */
    internal fun isLargeScreen() = binding.cartRecyclerViewSidePane != null

    /**
     * Finds the first cart item holding the variant, then offsets it by the rows above it. For
     * example, in the single pane with top 1, empty 0, klarna 1, cvv 0, cartIndex 2 and one title,
     * the target is 2 + 2 + 1 = 5. Title rows are counted across the whole cart list. The
     * highlight is the green color at alpha 40 of 255.
     */
    fun doScrollingToVariant(variantId: Long) {
        val cartIndex = cartViewModel.cartItemsFlow.value.cartItems.indexOfFirst { cartItem ->
            cartItem.variants?.any { it.productVariantId == variantId } ?: false
        }
        if (cartIndex >= 0) {
            // Rows shown above the cart items in the single-pane layout.
            val headerCount = if (isLargeScreen()) {
                // In the two-pane layout the header adapters sit in the side pane, so no offset
                // applies.
                0
            } else {
                topAdapter.itemCount + emptyAdapter.itemCount + klarnaAdapter.itemCount + cvvAdapter.itemCount
            }
            val titleCount = cartAdapter.currentList.count { it is CartListItem.Title }
            val recyclerView = binding.cartRecyclerView
            val highlightColor = ColorUtils.setAlphaComponent(
                ContextCompat.getColor(recyclerView.context, R.color.legacyGreen),
                40
            )
            recyclerView.scrollToPositionAndHighlight(cartIndex + headerCount + titleCount, highlightColor)
        }
    }

    override fun onStart() {
        super.onStart()

        tracker.onEvent(ViewEvent("cart", "cart"))

        cartViewModel.apply {
            // isStarted is set before setPendingSelection runs; onStop clears it again.
            isStarted = true
            setPendingSelection()
        }
    }

    override fun onStop() {
        super.onStop()
        cartViewModel.isStarted = false
    }

    /**
     * An approval with a token places the order. Otherwise, if reauthorization is required,
     * finalize is called and its outcome arrives in onFinalized, and a plain denial is only
     * tracked. An approval without a token and without reauthorization does nothing.
     */
    override fun onAuthorized(
        view: KlarnaPaymentView,
        approved: Boolean,
        authorizationToken: String?,
        reauthorizationRequired: Boolean?
    ) {
        if (approved && authorizationToken != null) {
            placeOrder(authorizationToken)
        } else {
            if (reauthorizationRequired == true) {
                view.finalize()
            } else if (!approved) {
                tracker.onEvent(KlarnaDeniedEvent(cartViewModel.checkoutId))
            }
        }
    }

    /**
     * A finalized approval places the order the same way; a denial is tracked with the checkout
     * id.
     */
    override fun onFinalized(view: KlarnaPaymentView, approved: Boolean, finalizedAuthorizationToken: String?) {
        if (approved && finalizedAuthorizationToken != null) {
            placeOrder(finalizedAuthorizationToken)
        } else {
            if (!approved) {
                tracker.onEvent(KlarnaDeniedEvent(cartViewModel.checkoutId))
            }
        }
    }

    override fun onInitialized(view: KlarnaPaymentView) {
        // Loading starts only once the SDK reports the view as initialized.
        view.load(cartViewModel.getKlarnaSessionData())
    }

    override fun onLoaded(view: KlarnaPaymentView) {
        // Update adapter and checkout states
        klarnaAdapter.item = Unit.takeIf { cartViewModel.checkoutState.selectedPayment is Klarna }
        // Loading ends here, as it also does on error below.
        cartViewModel.setCheckoutState(cartViewModel.checkoutState.copy(isLoading = false))
    }

    override fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError) {
        Timber.e("KlarnaError - $error")
        // Every SDK error clears the loading state, but only fatal ones are shown to the user.
        if (error.isFatal) {
            errorHandler.showException(throwable = Exception("${error.action}: ${error.message}"))
        }
        cartViewModel.setCheckoutState(cartViewModel.checkoutState.copy(isLoading = false))
    }

    override fun onLoadPaymentReview(view: KlarnaPaymentView) = Unit

    override fun onReauthorized(view: KlarnaPaymentView) = Unit

    /**
     * Records the place-order click, then hands the token and the CVV typed into cvvAdapter to the
     * view model.
     */
    internal fun placeOrder(token: String?) {
        tracker.onEvent(ClickEvent("checkout", "place-order"))
        cartViewModel.onPlaceOrder(token, cvvAdapter.cvvCode)
    }

    //region Actions
    override fun onTabClicked() {
        if (isViewAlive) {
            if (binding.cartRecyclerView.canScrollVertically(-1)) {
                binding.cartRecyclerView.smoothScrollToPosition(0)
            } else {
                cartViewModel.associationsChannel.trySend(Unit)
                cartViewModel.refresh()
            }
        }
    }

    /**
     * The deal id is passed as the gift card's variantId, along with the card's stored values.
     */
    override fun editGiftCard(dealId: Long, giftCardInfo: DtoGiftCardInfo) {
        navigationHandler.goToGiftCard(
            GiftCardExtra(
                variantId = dealId,
                amountValueId = giftCardInfo.amountValueId,
                deliveryDateString = giftCardInfo.deliveryDateString,
                designValueId = giftCardInfo.designValueId,
                message = giftCardInfo.message,
                recipientEmail = giftCardInfo.recipientEmail,
                recipientName = giftCardInfo.recipientName,
                senderName = giftCardInfo.senderName
            )
        )
    }

    override fun onVariantAction(
        @IdRes actionId: Int,
        variant: DtoVariant,
        cartItem: DtoCartItem
    ) {
        // Ignore clicks while refreshing the list.
        if (binding.cartRefreshLayout.isRefreshing) return

        // The amount button opens the quantity picker with the current quantity, and any other
        // action id goes straight to the remove dialog.
        if (actionId == R.id.cartVariantAmountBtn) {
            this.variant = variant
            this.item = cartItem
            navigationHandler.pickQuantity(QuantityPickRequest(variant.quantity))
        } else {
            showRemoveItemDialog(variant, cartItem)
        }
    }

    private fun showRemoveItemDialog(variant: DtoVariant, itemArg: DtoCartItem) {
        // Nothing is shown when there is no activity or it is finishing. The selection is stored
        // so that CART_DIALOG_REQUEST_KEY results can find it.
        activity?.takeIf { !it.isFinishing }?.let { activity ->
            this.variant = variant
            this.item = itemArg
            activityBinding?.bottomNavigation?.show(animate = true)

            val removeDialog = JaneDialogBuilder(activity).apply {
                title = activity.getString(R.string.remove_item)
                content = activity.getString(
                    if (itemArg.isGiftCard) R.string.activity_cart_alert_remove_from_bag
                    else R.string.activity_cart_alert_content
                )
                // The yes button reports 0 and cancel reports 1, and onFragmentResult treats 0 as
                // confirmation.
                withButton(
                    getString(R.string.yes),
                    0,
                    false
                )
                withButton(
                    getString(R.string.cancel),
                    1,
                    true
                )
                requestKey = CART_DIALOG_REQUEST_KEY
            }.createFragment()

            removeDialog.showAndReplace(parentFragmentManager, "removeDialog")
        }
    }

    override fun viewFeed(shareImageUrl: String?) {
        // A null or empty URL opens the plain deals screen without tracking; otherwise the click
        // is tracked and the feed for that URL opens.
        if (shareImageUrl.isNullOrEmpty()) {
            navigationHandler.goToDeals()
        } else {
            tracker.onEvent(ClickEvent("cart", shareImageUrl))
            navigationHandler.goToDeals(DealsExtra.Feed(shareImageUrl))
        }
    }

    override fun viewFavorites() {
        navigationHandler.goToFavorites()
    }

    override fun handleTopExtra() {
        // Intentionally empty
    }

    override fun viewCollection(collection: DtoActiveCollection) {
        val key = collection.actionKey
        // Only a non-blank key is tracked, but navigation happens either way, with the key passed
        // as it is.
        if (!key.isNullOrBlank()) {
            tracker.onEvent(ClickEvent("cart", key))
        }
        navigationHandler.goToAction(
            collection.actionKey,
            collection.action,
            null,
            collection.title
        )
    }

    override fun viewDealDetails(view: DealView) {
        // The click is tracked even when the view has no deal, in which case no navigation
        // follows.
        trackListener.onDealClicked(view)
        view.deal?.run {
            navigationHandler.goToDealDetails(DetailsExtra(dealId = dealId), null)
        }
    }
    //endregion Actions

    private companion object {
        /**
         * Screen name sent with the survey enter and leave events.
         */
        const val SCREEN_NAME = "Shopping Cart"

        const val KEY_SELECTED_VARIANT = "selectedVariant"

        const val KEY_SELECTED_CART_ITEM = "selectedCartItem"

        /**
         * The request keys must match the keys the pickers and dialogs send their results under,
         * or onFragmentResult never sees them.
         */
        const val CREDIT_REQUEST_KEY = "creditRequestKey"

        const val QUANTITY_REQUEST_KEY = "quantityRequestKey"

        const val ADD_OR_EDIT_ADDRESS_REQUEST_KEY = "addOrEditAddressRequestKey"

        const val PAYMENT_PICKER_REQUEST_KEY = "paymentPickerRequestKey"

        const val CART_AUTH_KEY = "cartAuthKey"

        const val CART_DIALOG_REQUEST_KEY = "cartDialogRequestKey"
    }
}
