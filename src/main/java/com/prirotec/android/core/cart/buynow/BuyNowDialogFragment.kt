/*
 * Shows a bottom-sheet dialog for buying one deal directly, built from the deal and add-to-cart
 * request stored in its arguments. A fragment-scoped CartViewModel runs the checkout, and the
 * activity-scoped one is updated on dismiss so the main cart can refresh or show the deal as
 * added. Orders go through placeOrder, either from the slide control or dialog result without a
 * token, or from the Klarna payment view callbacks with an auth token. A full-window overlay
 * attached to the dialog's decor view is faded in by showProgress and out by showView, animating
 * between a transparent and an opaque version of one color.
 */
package com.prirotec.android.core.cart.buynow

import com.prirotec.android.api.data.Resource
import com.prirotec.android.core.menu.NavigationHandler
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.core.cart.AddBagState
import com.prirotec.android.core.cart.CartViewModel
import com.prirotec.android.core.cart.CheckoutState
import com.prirotec.android.core.data.analytics.events.ExceptionEvent
import com.prirotec.android.core.data.analytics.events.KlarnaDeniedEvent
import com.prirotec.android.core.data.analytics.events.SurveyEnterScreenEvent
import com.prirotec.android.core.data.analytics.events.SurveyLeaveScreenEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.databinding.FragmentBuyNowDialogBinding
import com.prirotec.android.core.fragments.BaseBottomSheetFragment
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.utils.helpers.ErrorHandler
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getCompoundVectorColor
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.kotlinx.setViewResultListener
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.views.FullscreenLoadingView
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentViewCallback
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentsSDKError
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Parcelable
import me.eugeniomarletti.extras.bundle.base.Serializable
import me.eugeniomarletti.extras.bundle.base.String
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Registered as the Klarna payment view's callback in onViewCreated and unregistered in
 * onDestroyView, so SDK events arrive only while the view exists.
 */
class BuyNowDialogFragment : BaseBottomSheetFragment(R.layout.fragment_buy_now_dialog),
    KlarnaPaymentViewCallback {

    internal val tracker: AnalyticsClient by inject()
    internal val navigationHandler: NavigationHandler by inject()
    /**
     * The handler is built with this fragment as its parameter, so fatal Klarna errors are shown
     * through it.
     */
    internal val errorHandler: ErrorHandler by inject { parametersOf(this) }

    /**
     * Both properties have the same type: this one lives with the dialog and holds the buy-now
     * checkout, while the activity-scoped one below belongs to the main cart.
     */
    internal val viewModel: CartViewModel by viewModel()
    internal val mainCartViewModel: CartViewModel by activityViewModel()

    internal val binding: FragmentBuyNowDialogBinding by viewBinding(FragmentBuyNowDialogBinding::bind)

    /**
     * Becomes true on the first onPreExpand and never goes back, so later onStart calls repeat the
     * started/pending-selection setup.
     */
    private val startOnRefresh = AtomicBoolean(false)

    /**
     * Bounds are set to the card icon dimensions because setCompoundDrawablesRelative draws with
     * the drawable's existing bounds; lazy loading delays requireContext until the fragment is
     * attached.
     */
    private val cvvCardDrawable by lazyFast {
        AppCompatResources.getDrawable(
            requireContext(), R.drawable.ic_cvv_card
        )!!.apply {
            setBounds(
                0, 0,
                requireContext().resources.getDimensionPixelSize(R.dimen.cardIconWidth),
                requireContext().resources.getDimensionPixelSize(R.dimen.cardIconHeight)
            )
        }
    }
    private val textChangeWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Only non-empty input clears the field error and restores the card icon; clearing the
            // field leaves any error and icon as they are.
            if (s?.isNotEmpty() == true) {
                binding.cvvVerificationView.securityCodeInputLayout.error = null
                binding.cvvVerificationView.securityCodeEt.setCompoundDrawablesRelative(
                    null,
                    null,
                    cvvCardDrawable,
                    null
                )
            }
        }
    }

    /**
     * Created in onViewCreated and read by onDestroyView, showProgress and showView, so none of
     * those may run before the view exists.
     */
    internal lateinit var loadingView: FullscreenLoadingView
    private lateinit var loadingAnimator: ValueAnimator
    /**
     * colorEnd is the opaque overlay color and colorInitial its alpha-0 twin, set together in
     * onViewCreated.
     */
    private var colorEnd: Int = 0
    internal var colorInitial: Int = 0
    /**
     * True when the cart had no positive grand total at creation time.
     */
    internal var refreshMain = false

    /**
     * Null until the dialog has a window, which makes the overlay add/remove calls no-ops in that
     * case.
     */
    private val decorView get() = dialog?.window?.decorView as? ViewGroup
    private val request get() = with(BundleOptions) { requireArguments().request }

    override fun getExpandAtStart(): Boolean =
        false

    override fun onAuthorized(
        view: KlarnaPaymentView,
        approved: Boolean,
        authToken: String?,
        finalizeRequired: Boolean?
    ) {
        // Branch order matters: a token with approval places the order, otherwise a required
        // finalize is started even if approved is false, and only then is a denial tracked;
        // approved with a null token and no finalize does nothing.
        when {
            approved && authToken != null -> placeOrder(authToken)
            finalizeRequired == true -> view.finalize()
            !approved -> tracker.onEvent(KlarnaDeniedEvent(viewModel.checkoutId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For example, a state whose cart grand total is 0.0 or missing gives false here, so
        // refreshMain becomes true.
        refreshMain = !getCartLoaded(viewModel.checkoutFlow.value)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clear out listeners
        binding.klarnaPaymentView.unregisterPaymentViewCallback(this)
        // Removing the watcher keeps the field from calling afterTextChanged, which reads binding,
        // after the view is gone.
        binding.cvvVerificationView.securityCodeEt.removeTextChangedListener(textChangeWatcher)

        // Takes the overlay off the dialog window and drops the color listener so the animator no
        // longer touches the removed view.
        decorView?.removeView(loadingView)
        loadingAnimator.removeAllUpdateListeners()

        tracker.onEvent(SurveyLeaveScreenEvent("Buy Now Cart"))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any exception in this block, such as requireArguments failing, is reported as an
        // ExceptionEvent instead of crashing the dismiss.
        kotlin.runCatching {
            if (getCartLoaded(viewModel.checkoutFlow.value)) {
                // Call the main cart view model to trigger the check for changes
                mainCartViewModel.pendingRefresh = true
            }

            // Without a placed order, report the deal as added to the main cart
            val orderRes = viewModel.orderRes
            // An order counts as placed only when status is DONE and data is present; anything else
            // falls through and reports the deal as added, so the main cart shows the added-to-bag
            // state.
            if (orderRes.status != Resource.Status.DONE || orderRes.data == null) {
                val deal = with(BundleOptions) { requireArguments().deal }
                val quantity = request.quantity
                // The added-to-bag state is written only while the main cart's add flow is idle,
                // so an add already in progress is not overwritten.
                if (mainCartViewModel.addToCartFlow.value is AddBagState.Idle) {
                    mainCartViewModel.addStateFlow.value =
                        AddBagState.Added(deal, quantity, true)
                }
            }
        }.onFailure {
            tracker.onEvent(ExceptionEvent(it))
        }
    }

    override fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError) {
        Timber.e("KlarnaError - $error")
        if (error.isFatal) {
            errorHandler.showException(throwable = Exception(error.message))
        }
        // Whether or not the error is fatal, the checkout state is copied with its first property
        // set to false, the same update onLoaded makes.
        viewModel.setCheckoutState(viewModel.checkoutState.copy(false))
    }

    override fun onFinalized(
        view: KlarnaPaymentView,
        approved: Boolean,
        authToken: String?
    ) {
        // Unlike onAuthorized there is no finalize branch here; approval with a null token does
        // nothing.
        when {
            approved && authToken != null -> placeOrder(authToken)
            !approved -> tracker.onEvent(KlarnaDeniedEvent(viewModel.checkoutId))
        }
    }

    override fun onInitialized(view: KlarnaPaymentView) {
        // The SDK calls this first; loading the session data here is what later leads to onLoaded
        // and the authorization callbacks.
        view.load(viewModel.getKlarnaSessionData())
    }

    override fun onLoadPaymentReview(view: KlarnaPaymentView) {
    }

    override fun onLoaded(view: KlarnaPaymentView) {
        viewModel.setCheckoutState(viewModel.checkoutState.copy(false))
    }

    override fun onPreExpand() {
        // compareAndSet lets only the first expansion mark the view model started and apply the
        // pending selection; onStart handles later restarts.
        if (startOnRefresh.compareAndSet(false, true)) {
            viewModel.isStarted = true
            viewModel.setPendingSelection()
        }

        // While checkout is still loading and the sheet is already expanded, the sheet content is
        // hidden until loading ends.
        if (viewModel.checkoutFlow.value.isLoading && getBehavior()?.state == BottomSheetBehavior.STATE_EXPANDED) {
            binding.buyNowBottomSheet.visibility = View.INVISIBLE
        }
    }

    override fun onReauthorized(view: KlarnaPaymentView) {
    }

    override fun onStart() {
        super.onStart()
        // Track screen view analytics
        tracker.onEvent(ViewEvent("checkout", "buy-now"))

        // Runs only after the first expansion, so the initial setup happens in onPreExpand and not
        // twice.
        if (startOnRefresh.get()) {
            viewModel.isStarted = true
            viewModel.setPendingSelection()
        }
    }

    override fun onStop() {
        super.onStop()
        // Cleared on every stop and restored by onStart or the first onPreExpand.
        viewModel.isStarted = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All four result keys feed one handler, which tells them apart by requestKey.
        setViewResultListener("creditRequestKey", ::onFragmentResult)
        setViewResultListener("janeDialogRequestKey", ::onFragmentResult)
        setViewResultListener("addOrEditAddressRequestKey", ::onFragmentResult)
        setViewResultListener("paymentPickerRequestKey", ::onFragmentResult)

        val context = view.context
        // Loading setup
        loadingView = FullscreenLoadingView(context)
        colorEnd = ContextCompat.getColor(
            loadingView.context,
            R.color.loading_overlay_color
        )
        // Keeps the RGB of colorEnd with alpha 0, so the ArgbEvaluator animation changes only
        // opacity; e.g. a half-transparent black end color gives fully transparent black here.
        colorInitial = Color.argb(
            0, Color.red(colorEnd), Color.green(colorEnd),
            Color.blue(colorEnd)
        )

        // Setup the Klarna Payments SDK
        binding.klarnaPaymentView.apply {
            registerPaymentViewCallback(this@BuyNowDialogFragment)
        }

        // These starting values are replaced by setIntValues in showProgress and showView, which
        // start from whatever color the overlay currently has.
        loadingAnimator = ValueAnimator.ofObject(ArgbEvaluator(), colorInitial, colorEnd)
            .apply {
                // Each animation frame writes the interpolated ARGB int straight into the overlay
                // background.
                addUpdateListener {
                    loadingView.setBackgroundColor(it.animatedValue as Int)
                }
            }

        binding.apply {
            closeBtn.setOnClickListener {
                dismiss()
            }

            // An empty or null variant falls back to the deal title, so the label reads like
            // "title / quantity text".
            val title = request.variant?.takeIf { it.isNotEmpty() }
                ?: with(BundleOptions) { requireArguments().deal }.title
            buyNowOptionTitle.text =
                "$title / ${getString(R.string.variant_quantity, request.quantity)}"
            // Content description repeats the visible label and appends the accessibility wording
            // of the quantity.
            buyNowOptionTitle.contentDescription =
                "${buyNowOptionTitle.text}, ${
                    getString(
                        R.string.variant_quantity_accessibility,
                        request.quantity
                    )
                }"

            applyBottomInset(buyNowBottomSheet)

            checkoutCreditCurrent.setOnClickListener(CreditPickClickListener(this@BuyNowDialogFragment))

            buyNowSlide.confirmationListener = PurchaseConfirmationAction(this@BuyNowDialogFragment)
            // Sliding to order places the order without a Klarna token.
            buyNowSlide.orderListener = { placeOrder(null) }

            buyNowKlarnaBtn.setOnClickListener(PlaceOrderClickListener(this@BuyNowDialogFragment))

            buyNowRouteContainer.setOnClickListener(RouteInfoClickListener(this@BuyNowDialogFragment))

            val margin = context.dp2Px(16)
            val feeIcon = context.getCompoundVectorColor(
                R.drawable.ic_info_circle,
                context.getThemeColor(R.attr.colorControlNormal, 0),
                margin
            )
            checkoutFeeLabel.setCompoundDrawables(null, null, feeIcon, null)
            checkoutFeeContainer.setOnClickListener(ServiceFeeClickListener(this@BuyNowDialogFragment))
            cvvVerificationView.securityCodeEt.addTextChangedListener(textChangeWatcher)

            cartAddressPaymentPicker.apply {
                onPaymentChanged = PendingPaymentSelected(this@BuyNowDialogFragment)
                onPaymentPick = PaymentTypeSelected(this@BuyNowDialogFragment)
                onAddressChanged = PendingAddressSelected(this@BuyNowDialogFragment)
                onAddressPick = AddressPickerOpened(this@BuyNowDialogFragment)
                showAddEditAddress = AddressSelected(this@BuyNowDialogFragment)
            }
        }

        // Start observing view model data
        collectCheckout()
        collectActions()
        viewLifecycleOwner.addRepeatingJob { collectOrderFlow() }

        tracker.onEvent(SurveyEnterScreenEvent("Buy Now Cart"))
    }

    /**
     * Missing extras fall back to defaults: a credit of 0.0, an address id of -1, a null payment
     * token, and a dialog result of 0, which places the order.
     */
    internal fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (requestKey) {
            "creditRequestKey" -> viewModel.apply {
                pendingCredit = bundle.getDouble("creditResult")
                setPendingSelection()
            }

            "janeDialogRequestKey" -> if (bundle.getInt("janeDialogResult", 0) == 0) {
                placeOrder(null)
            }

            "addOrEditAddressRequestKey" -> viewModel.apply {
                // Each picker result stores its pending value and then reapplies the pending
                // selection, so the choice takes effect at once.
                pendingAddress = bundle.getInt("addressSelectedId", -1)
                setPendingSelection()
            }

            "paymentPickerRequestKey" -> viewModel.apply {
                pendingPayment = bundle.getString("selectedPaymentToken")
                setPendingSelection()
            }
        }
    }

    internal fun showProgress(show: Boolean) {
        if (show) {
            // Attach the overlay to the dialog window once
            if (decorView?.indexOfChild(loadingView) == -1) {
                decorView?.addView(loadingView)
            }
            loadingView.visibility = View.VISIBLE
            // When expanded, the fade starts from the current background color, or 0 if the
            // background is not a plain color, toward colorEnd; otherwise the overlay is shown
            // transparent.
            if (getBehavior()?.state == BottomSheetBehavior.STATE_EXPANDED) {
                loadingAnimator.apply {
                    setIntValues(
                        (loadingView.background as? ColorDrawable)?.color ?: 0,
                        colorEnd
                    )
                    start()
                }
            } else {
                loadingView.setBackgroundColor(Color.TRANSPARENT)
            }
        } else {
            // Outside the expanded state showView is posted to the sheet's queue instead of
            // running at once.
            if (getBehavior()?.state != BottomSheetBehavior.STATE_EXPANDED) {
                binding.buyNowBottomSheet.post { showView() }
            } else {
                showView()
            }
        }
        // During progress the slide control is disabled and the dialog cannot be cancelled; both
        // are restored when show is false.
        binding.buyNowSlide.isEnabled = !show
        isCancelable = !show
    }

    fun placeOrder(
        klarnaAuthToken: String?
    ) {
        // The slide is put in its in-progress state before the request; showView sets it back to
        // false.
        binding.buyNowSlide.setSlideState(true)
        // The CVV field text is sent as is, possibly empty, with the token or null.
        viewModel.onPlaceOrder(klarnaAuthToken, binding.cvvVerificationView.securityCodeEt.text.toString())
    }

    private fun showView() {
        binding.buyNowSlide.setSlideState(false)
        val behavior = getBehavior()
        val isExpanded = behavior?.state == BottomSheetBehavior.STATE_EXPANDED
        // A collapsed sheet hides the overlay at once; an expanded one fades it back to
        // colorInitial and leaves it VISIBLE but transparent.
        if (!isExpanded) {
            loadingView.visibility = View.GONE
        } else {
            loadingAnimator.apply {
                setIntValues(
                    (loadingView.background as? ColorDrawable)?.color ?: 0,
                    colorInitial
                )
                start()
            }
        }
        behavior?.apply {
            if (state != BottomSheetBehavior.STATE_EXPANDED) {
                // Peek height becomes the measured height of the sheet's parent, or 0 if there is
                // none, before the sheet is forced to expanded.
                setPeekHeight((bottomSheet?.parent as? View)?.measuredHeight ?: 0, true)
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            window?.setWindowAnimations(R.style.BottomSheetAnim)
        }

    object BundleOptions {
        /**
         * Delegated Bundle properties; reading a missing deal or request yields the default Deal()
         * or DtoAddToCart() rather than null.
         */
        var Bundle.deal: Deal by BundleExtra.Serializable(defaultValue = Deal(), name = "argCartDeal")
        var Bundle.request: DtoAddToCart by BundleExtra.Parcelable(defaultValue = DtoAddToCart(), name = "argCartRequest")
        var Bundle.index: String? by BundleExtra.String(name = "argCartAnalyticsIndex")
        var Bundle.query: String? by BundleExtra.String(name = "argCartAnalyticsQuery")
    }

    companion object {
        /**
         * Writes all four values into a fresh Bundle through BundleOptions, which the dialog reads
         * back with the same names.
         */
        fun newInstance(deal: Deal, request: DtoAddToCart, index: String?, query: String?) = BuyNowDialogFragment().apply {
            arguments = Bundle().also {
                with(BundleOptions) {
                    it.deal = deal
                    it.request = request
                    it.index = index
                    it.query = query
                }
            }
        }

        internal fun getCartLoaded(checkoutState: CheckoutState?): Boolean {
            // A null state, cart or total counts as 0.0, so only a positive grand total counts as
            // loaded; 12.5 gives true, 0.0 gives false.
            return (checkoutState?.cart?.grandTotal ?: 0.0) > 0.0
        }
    }
}
