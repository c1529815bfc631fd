/*
 * Holds one CheckoutState in a StateFlow that every method reads and replaces through
 * setCheckoutState, and drives the cart and checkout screen from it. refresh loads or recalculates
 * the checkout, adding a buy-now request on its first pass. setPendingSelection applies address,
 * payment and credit choices left by pickers, and it runs whenever the address, payment or Google
 * Pay flows emit. onPlaceOrder checks those choices and then either asks the screen for input or
 * calls internalPlaceOrder to submit. Derived flows turn the state into list rows, recommendation
 * rows and an empty-bag screen, while one-off messages go out through unbounded channels. Jobs
 * kept in fields let a newer request cancel an older one.
 */
package com.prirotec.android.core.cart

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.R
import com.prirotec.android.api.data.GooglePay
import com.prirotec.android.api.data.Klarna
import com.prirotec.android.api.data.KlarnaSession
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.database.DealDao
import com.prirotec.android.api.database.StringListConverter
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.repository.AddressRepository
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.repository.CheckoutRepository
import com.prirotec.android.api.repository.FeatureFlagsProvider
import com.prirotec.android.api.repository.PaymentRepository
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.api.services.dto.DtoCart
import com.prirotec.android.api.services.dto.DtoCartItem
import com.prirotec.android.api.services.dto.DtoCartItemQuantity
import com.prirotec.android.api.services.dto.DtoCcModel
import com.prirotec.android.api.services.dto.DtoCheckout
import com.prirotec.android.api.services.dto.DtoCheckoutCartItem
import com.prirotec.android.api.services.dto.DtoKlarnaAddress
import com.prirotec.android.api.services.dto.DtoKlarnaSession
import com.prirotec.android.api.services.dto.DtoOrderConfirmation
import com.prirotec.android.api.services.dto.DtoPaymentAmount
import com.prirotec.android.api.services.dto.DtoPaymentMethod
import com.prirotec.android.api.services.dto.DtoVariant
import com.prirotec.android.api.services.enums.CheckoutType
import com.prirotec.android.api.services.interfaces.PaymentMethod
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.cart.associations.CartAssociationsState
import com.prirotec.android.core.cart.empty.EmptyView
import com.prirotec.android.core.data.analytics.events.CheckoutEvent
import com.prirotec.android.core.data.analytics.events.PaymentEnteredEvent
import com.prirotec.android.core.data.analytics.events.PurchaseEvent
import com.prirotec.android.core.data.analytics.events.SimpleEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.CommerceFeatureFlag
import com.prirotec.android.core.utils.ext.serviceFee
import com.prirotec.android.core.utils.ext.serviceFeeTax
import com.prirotec.android.core.utils.ext.roundedAmount
import com.prirotec.android.core.views.empty.EmptyTitle
import com.prirotec.android.core.views.empty.EmptyTop
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import java.math.RoundingMode
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs

/**
 * The SavedStateHandle supplies the buy-now request under "argCartRequest", its deal under
 * "argCartDeal" and the analytics bundle under "argAnalyticsMap"; isBuyNow is true whenever a
 * request is stored.
 */
class CartViewModel(
    internal val handle: SavedStateHandle,
    internal val checkoutRepo: CheckoutRepository,
    private val paymentRepo: PaymentRepository,
    private val addressRepo: AddressRepository,
    private val catalogRepository: CatalogRepository,
    internal val userSession: UserSession,
    private val dealDao: DealDao,
    internal val tracker: AnalyticsClient,
    private val moshi: Moshi,
    val appPaymentFlow: AppPaymentFlow,
    featureFlagsProvider: FeatureFlagsProvider,
) : ViewModel() {

  /**
   * Set from each refresh response's cartItem. While it is null and a buy-now request exists,
   * refresh adds the request first. Once it is set, refresh only recalculates, and the order sends
   * just this item's quantity with the ONE_CLICK_BUY type.
   */
  internal var buyNowItem: DtoCheckoutCartItem? = null

  /**
   * Set when a pending address is applied; setCheckoutState clears it on the next state that is
   * not loading, after comparing totals.
   */
  private var addressChanged: Boolean = false
  /**
   * Grand total of the last state that was not loading; used as the baseline for spotting a price
   * rise after an address change.
   */
  private var prevOrderTotal: Double = 0.0

  /**
   * Collects the address, payment and Google Pay flows. refresh cancels it so picker results are
   * not applied mid-load, and restarts it when done.
   */
  private var subsJob: Job? = null
  /**
   * The updateCart(force) fetch; addToCart cancels it so an older cart cannot replace the newer
   * one.
   */
  private var cartJob: Job? = null
  /**
   * Shared by the Klarna update and the CVV check, so starting either one cancels the other;
   * refresh and quantity changes also cancel it.
   */
  private var paymentJob: Job? = null
  /**
   * onPlaceOrder refuses to start while this job is active, which blocks a second submission.
   */
  private var placeOrderJob: Job? = null
  /**
   * Counts toward isLoading while active.
   */
  private var refreshJob: Job? = null

  /**
   * Pickers write these three values, and setPendingSelection consumes and clears them. An address
   * id of -1 and an empty token are ignored.
   */
  var pendingAddress: Int? = null
  var pendingPayment: String? = null
  var pendingCredit: Double? = null
  /**
   * Login status at the last setPendingSelection, so a switch from logged out to logged in forces
   * a refresh.
   */
  private var isLoggedIn = false
  /**
   * setPendingSelection does nothing until this is true.
   */
  var isStarted = false

  /**
   * When logged out this emits a default GooglePayState, so Google Pay changes only matter for a
   * signed-in user. Every emission re-runs setPendingSelection through subscribeToFlows.
   */
  private val googlePayFlow = combine(userSession.loginStatusFlow, appPaymentFlow.googleStateFlow) { isLoggedIn, googleState ->
    if (isLoggedIn) googleState else GooglePayState()
  }

  /**
   * The single source of checkout state; checkoutFlow and the checkoutState property both point at
   * it.
   */
  val checkoutStateFlow = MutableStateFlow(CheckoutState())
  /**
   * Add-to-bag progress: Idle, Loading, Added or Error.
   */
  internal val addStateFlow = MutableStateFlow<AddBagState>(AddBagState.Idle)
  val addToCartFlow = addStateFlow.asStateFlow()

  /**
   * UNLIMITED capacity means trySend never fails for lack of room. orderRes keeps the latest
   * result readable, while each result is also delivered once through orderFlow.
   */
  private val orderChannel = Channel<Resource<DtoOrderConfirmation>>(Channel.UNLIMITED)
  var orderRes: Resource<DtoOrderConfirmation> = Resource(Resource.Status.DONE)
  private set
  val orderFlow = orderChannel.receiveAsFlow()

  /**
   * Each event is received by a single collector of actionsFlow; UNLIMITED capacity keeps trySend
   * from dropping events while no one collects.
   */
  internal val actionsChannel = Channel<CartEvent>(Channel.UNLIMITED)
  val actionsFlow = actionsChannel.receiveAsFlow()

  /** Hands a UI event on to the fragment collecting actionsFlow. */
  fun processEvent(event: CartEvent) {
    actionsChannel.trySend(event)
  }

  /**
   * Same object as checkoutStateFlow.
   */
  val checkoutFlow = checkoutStateFlow

  /**
   * A rendezvous channel: after a failed recommendation fetch the loop waits here, and a send
   * wakes it to retry.
   */
  val associationsChannel = Channel<Unit>()
  /**
   * Keyed on the set of deal ids in the cart, so quantity changes do not refetch. transformLatest
   * cancels a running fetch when the ids or either flag change. With no items, or with neither
   * variant flag on, it emits an empty state and stops.
   */
  val associationsResFlow: StateFlow<CartAssociationsState> = combine(
    checkoutFlow
      .map { checkoutState -> checkoutState.cart.items.orEmpty().map { it.dealId }.toSet() }
      .distinctUntilChanged(),
    featureFlagsProvider.getFeatureBoolFlow(CommerceFeatureFlag.CART_BIG_VARIANT),
    featureFlagsProvider.getFeatureBoolFlow(CommerceFeatureFlag.CART_SMALL_VARIANT)
  ) { dealIds, isBigVariantEnabled, isSmallVariantEnabled -> Triple(dealIds, isBigVariantEnabled, isSmallVariantEnabled) }
    .transformLatest { (dealIds, isBigVariantEnabled, isSmallVariantEnabled) ->
      if (dealIds.isEmpty() || !(isBigVariantEnabled || isSmallVariantEnabled)) {
        emit(CartAssociationsState())
        return@transformLatest
      }
      // Loops only to retry. A successful fetch returns, and a failure emits an empty state and
      // then waits on associationsChannel.
      while (currentCoroutineContext().isActive) {
        try {
          emit(CartAssociationsState(isLoading = true))
          val data = catalogRepository.fetchCartRecommendations(dealIds)
          emit(CartAssociationsState(false, data, isBigVariantEnabled))
          return@transformLatest
        } catch (e: CancellationException) {
          throw e
        } catch (e: Throwable) {
          Timber.e(e, "associationsFlow")
          // Emitting an empty state drops the loading row from the list after a failure.
          emit(CartAssociationsState())
        }
        // after a failed fetch, wait for a retry request
        associationsChannel.receive()
      }
    }.stateIn(viewModelScope, SharingStarted.Lazily, CartAssociationsState())

  /**
   * A loading state shows a single placeholder row. Otherwise the rows come from
   * AssociationsFlowMap over the repository's recommendations flow, replaced whenever a new result
   * arrives.
   */
  val associationsFlow: Flow<List<CartListItem>> = associationsResFlow.transformLatest { res ->
    if (res.isLoading) emit(listOf<CartListItem>(CartListItem.AssociationsLoading))
    else emitAll(AssociationsFlowMap(catalogRepository.getRecommendationsFlow(res.data), res))
  }

  /**
   * Builds the empty-bag screen only when the cart is neither loading nor holding items. Because
   * of distinctUntilChanged, collections are fetched once per change into that pair. For example,
   * removing the last item gives (false, false), which shows loading, fetches collections and
   * emits the finished list.
   */
  val emptyFlow: StateFlow<CartListState> = checkoutFlow
    .map { checkoutState -> checkoutState.isLoading to !checkoutState.cart.items.isNullOrEmpty() }
    .distinctUntilChanged()
    .transformLatest { (isLoading, hasItems) ->
      if (isLoading || hasItems) {
        emit(CartListState(isLoading))
        return@transformLatest
      }
      // The screen shows loading while collections are fetched.
      emit(CartListState(true))
      val items = mutableListOf<Any>(EmptyTop(R.drawable.ic_bag, R.string.empty_cart_title, R.string.empty_cart_message, null))
      try {
        val collections = catalogRepository.getCollections().collections.orEmpty()
        if (collections.isNotEmpty()) {
          items.add(EmptyTitle(R.string.collections))
          items.addAll(collections)
        }
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Timber.e(e, "empty one time state fetch")
      } finally {
        // nothing besides the header means there is nothing to show
        if (items.size == 1) items[0] = EmptyView()
        // Runs after success and after a logged failure alike, so the loading flag is always
        // cleared.
        emit(CartListState(false, emptyList(), items, null))
      }
    }.stateIn(viewModelScope, SharingStarted.Lazily, CartListState())

  /**
   * Joins the checkout, recommendation and empty-screen flows into the list state. WhileSubscribed
   * stops the upstream work when nothing collects.
   */
  val cartItemsFlow = combine(checkoutFlow, associationsFlow, emptyFlow) { checkout, associations, empty ->
    cartItemsState(checkout, associations, empty)
  }
    .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), CartListState())

  /**
   * Fixed for the life of this ViewModel and upper-cased with Locale.US; it ties the checkout,
   * payment and order analytics events together.
   */
  internal val checkoutId = UUID.randomUUID().toString().uppercase(Locale.US)

  /**
   * Starts true, so the first setPendingSelection refreshes. It is cleared after a successful
   * refresh and set again on a refresh error or a new login.
   */
  var pendingRefresh = true

  /**
   * The flows are subscribed first. For a buy-now deal, the search query and index are then stored
   * under the deal id, so logOrderComplete can report the conversion.
   */
  init {
    subscribeToFlows()
    getBuyNowDeal()?.dealId?.let { id ->
      val analyticsMap = getAnalyticsMap()
      analyticsMap.putParcelable(
        id.toString(),
        CartAnalyticsItem(handle["argCartAnalyticsQuery"], handle["argCartAnalyticsIndex"])
      )
      handle["argAnalyticsMap"] = analyticsMap
    }
    viewModelScope.launch { subscribeToPaymentFlow() }
  }


  //<editor-fold desc="getters">
  val isBuyNow: Boolean get() = handle.get<DtoAddToCart>("argCartRequest") != null
  /**
   * Returns a new empty Bundle when none is stored; callers that add entries store the bundle back
   * under the same key.
   */
  fun getAnalyticsMap() = handle.get<Bundle>("argAnalyticsMap") ?: Bundle()
  fun getBuyNowDeal() = handle.get<Deal>("argCartDeal")

  /**
   * True while a refresh job runs or the state is loading; most actions return early on it.
   */
  val isLoading: Boolean get() = refreshJob?.isActive == true || checkoutState.isLoading
  /**
   * Reads the flow value directly, but assignment goes through setCheckoutState so its equality
   * check and total tracking apply. The JvmName keeps the setter from clashing with the
   * setCheckoutState function.
   */
  var checkoutState: CheckoutState get() = checkoutStateFlow.value
    @JvmName("assignCheckoutState") set(value) = setCheckoutState(value)
  //</editor-fold>


  //<editor-fold desc="method updateCart">
  fun updateCart(force: Boolean) {
    // Skips while loading. A call without force skips while a fetch is running, and a forced call
    // cancels that fetch and starts again. The existing Klarna session and CVV flag are carried
    // over into the new state.
    if (isLoading) return
    if (cartJob?.isActive == true && !force) return
    cartJob?.cancel()
    cartJob = viewModelScope.launch {
      try {
        val state = checkoutState
        val cart = checkoutRepo.getCart(checkoutState.selectedAddress?.id)
        setCheckoutState(updateCart(state, cart, klarnaSession = checkoutState.klarnaSession, requiresCvv = checkoutState.isCvvRequired))
      } catch (e: Throwable) {
        Timber.e(e, "updateCart")
      }
    }
  }

  /**
   * Builds a new state from a cart without changing anything. Credit is capped at the grand total
   * (credit 30 and total 20 give 20), and it is 0 when the cart disallows credit. A session with a
   * client token keeps Klarna or picks it when nothing is selected and no saved payments exist.
   * Without a token, a Klarna selection falls back to findSelectedPayment. A null session is
   * stored as an empty KlarnaSession, and an omitted requiresCvv resets the CVV flag to false.
   */
  fun updateCart(
    state: CheckoutState,
    cartDto: DtoCart,
    isLoading: Boolean = state.isLoading,
    klarnaSession: KlarnaSession? = null,
    requiresCvv: Boolean = false,
  ): CheckoutState {
    val janeCredit = if (cartDto.allowJaneCredit) minOf(state.janeCredit, cartDto.grandTotal) else 0.0
    val payments = state.payments
    val payment = state.selectedPayment
    val newPayment = if (klarnaSession != null && !klarnaSession.clientToken.isNullOrEmpty()) {
      if (payment is Klarna || payment == null && payments.payments.isEmpty()) klarnaSession.klarna else payment
    } else if (payment is Klarna) {
      state.findSelectedPayment(payments, state.googlePayReady, state.googlePayDefault, null)
    } else {
      if (klarnaSession != null && (payment == null && payments.payments.isEmpty())) klarnaSession.klarna else payment
    }

    return state.copy(
      isLoading = isLoading,
      cart = cartDto,
      selectedPayment = newPayment,
      janeCredit = janeCredit,
      klarnaSession = klarnaSession ?: KlarnaSession(null, "", ""),
      isCvvRequired = requiresCvv,
    )
  }
  //</editor-fold>

  //<editor-fold desc="method refresh">
  fun refresh() {
    // Cancels the flow subscription and any payment job, marks the state loading and runs on Main.
    // A pending buy-now request is added and calculated once; every other pass calls getCheckout.
    if (isLoading) return
    subsJob?.cancel()
    paymentJob?.cancel()
    refreshJob = viewModelScope.launch(Dispatchers.Main) {
      try {
        setCheckoutState(checkoutState.copy(isLoading = true))
        // Computed before the request, so the "Order Updated" event reflects whether the address
        // used for shipping differs from the last calculation.
        val shippingChanged = addressChanged || checkoutState.calculatedShippingAddressId != checkoutState.selectedAddress?.id
        var updated = false

        // takeIf on buyNowItem keeps the request from being added a second time after an earlier
        // refresh has stored its cart item.
        val req = handle.get<DtoAddToCart>("argCartRequest")?.takeIf { buyNowItem == null }
        val response = (if (req != null) {
          val buyNowDeal = getBuyNowDeal()
          checkoutRepo.addAndCalculateCheckout(req, buyNowDeal, checkoutState.janeCredit, cvvCheckPayment, checkoutState.klarnaSession, checkoutState.selectedPayment is Klarna)
            .also { updated = true }
        } else null) ?: run {
          val addressId = checkoutState.selectedAddress?.id
          val janeCredit = checkoutState.janeCredit
          val payment = cvvCheckPayment
          val session = checkoutState.klarnaSession
          val isKlarna = checkoutState.selectedPayment is Klarna
          val item = buyNowItem
          val buyNowDeal = getBuyNowDeal()
          checkoutRepo.getCheckout(addressId, janeCredit, payment, session, isKlarna, item, buyNowDeal).also {
            if (shippingChanged) tracker.onEvent(
              CheckoutEvent(
                name = "Order Updated",
                checkoutState = checkoutState,
                checkoutId = checkoutId,
                buyNowDeal = getBuyNowDeal(),
                buyNowQuantity = handle.get<DtoAddToCart>("argCartRequest")?.quantity
              )
            )
          }
        }

        // When Klarna is selected but no client token came back and the cart qualifies for Klarna,
        // the screen gets an Error event; the state still updates below.
        if (checkoutState.selectedPayment is Klarna) {
          val existing = response.klarnaSession?.clientToken
          if (existing.isNullOrEmpty()) {
            val required = paymentRepo.qualifiesForKlarna(checkoutState.cart, checkoutState.janeCredit)
            if (required) {
              actionsChannel.trySend(CartEvent.Error(Throwable()))
            }
          }
        }

        appPaymentFlow.isGooglePayReady()

        val checkout = response.checkout
        // A response without checkout data keeps the current addresses and payments.
        val newState = if (checkout != null) {
          checkoutState.copyCheckout(
            newAddresses = checkout.addresses,
            newPayments = checkout.payments,
            calculatedShippingAddressId = checkout.shippingAddressId,
            hasPriceSensitivityExperiment = checkout.hasPriceSensitivityExperiment,
            session = response.klarnaSession
          )
        } else checkoutState
        setCheckoutState(updateCart(newState, response.cart, false, response.klarnaSession, response.requiresCvv))
        // Remembering the item makes later refreshes recalculate instead of adding again.
        buyNowItem = response.cartItem

        pendingRefresh = false
        // "Checkout Started" is tracked only on the refresh that added the buy-now item.
        if (updated) {
          getBuyNowDeal()?.let { deal ->
            handle.get<DtoAddToCart>("argCartRequest")?.quantity?.let { quantity ->
              tracker.onEvent(CheckoutEvent(name = "Checkout Started", checkoutState = checkoutState, checkoutId = checkoutId, buyNowDeal = deal, buyNowQuantity = quantity))
            }
          }
        }
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        // On failure the next setPendingSelection or onPlaceOrder tries again, because
        // pendingRefresh is set back to true.
        actionsChannel.trySend(CartEvent.Error(e))
        pendingRefresh = true
        setCheckoutState(checkoutState.copy(isLoading = false))
      } finally {
        // Resubscribing runs in every outcome, so picks made during the load are applied
        // afterwards.
        subscribeToFlows()
      }
    }
  }
  //</editor-fold>

  //<editor-fold desc="method setCheckoutState">
  fun setCheckoutState(newState: CheckoutState) {
    // An equal state is ignored, with no emission and no tracking. For a state that is not loading
    // after an address change, OrderTotalChange fires when the total rose, the credit balance
    // exceeds the applied credit, and that credit covered the old total. For example, an old total
    // of 40 with 40 applied, a balance of 50 and a new total of 47 gives delta 7, extra credit
    // min(10, 7) = 7 and new credit 47.
    if (checkoutStateFlow.value == newState) return
    checkoutStateFlow.value = newState
    if (!newState.isLoading) {
      val newTotal = newState.cart.grandTotal
      val janeCreditBalance = newState.payments.janeCreditBalance
      if (addressChanged) {
        val oldCredit = newState.janeCredit
        val creditUpdated = janeCreditBalance > oldCredit
        val creditApplied = oldCredit > 0 && oldCredit >= prevOrderTotal
        val total = prevOrderTotal

        if (newTotal > total && creditUpdated && creditApplied) {
          val delta = newTotal - total
          val delta2 = minOf(janeCreditBalance - oldCredit, delta)
          actionsChannel.trySend(CartEvent.OrderTotalChange(delta, delta2, oldCredit + delta2))
        }
      }
      // Cleared on any state that is not loading, whether or not the event fired.
      addressChanged = false
      prevOrderTotal = newTotal
    }
  }
  //</editor-fold>

  //<editor-fold desc="method setPendingSelection">
  @Suppress("ComplexMethod")
  fun setPendingSelection() {
    // Each pending value is applied only if it differs from the current choice and exists in the
    // loaded lists, and it is cleared either way. An address change sets addressChanged. A payment
    // change sets off its follow-up: a Klarna update, a CVV check for cards, or clearing the CVV
    // flag for other types.
    if (!isStarted) return

    pendingAddress?.let { id ->
      val selected = checkoutState.selectedAddress
      if (id != -1 && (selected == null || id != selected.id)) {
        val list = checkoutState.addresses.shippingAddresses
        val newValue = list?.firstOrNull { it.id == id }
        if (newValue != null) {
          setCheckoutState(checkoutState.copy(selectedAddress = newValue))
          addressChanged = true
        }
      }
    }
    pendingAddress = null

    pendingPayment?.let { token ->
      if (token.isNotEmpty() && token != checkoutState.selectedPayment?.paymentToken) {
        val newValue = checkoutState.paymentList.firstOrNull { it.paymentToken == token }
        if (newValue != null) {
          setCheckoutState(checkoutState.copy(selectedPayment = newValue))
          when (newValue) {
            is Klarna -> updateKlarna(isBuyNow)
            is DtoCcModel -> {
              // A CVV check that is still running is cancelled here, and the loading flag is
              // cleared so the new check starts from a state that is not loading.
              if (paymentJob?.isActive == true) setCheckoutState(checkoutState.copy(isLoading = false))
              paymentJob?.cancel()
              paymentJob = viewModelScope.launch { checkCvvRequirement() }
            }
            else -> setCheckoutState(checkoutState.copy(isCvvRequired = false))
          }

          val source = if (isBuyNow) "buy-now" else "checkout"
          val name = when (checkoutState.selectedPayment?.paymentType) {
            PaymentType.PAY_PAL -> "PayPal"
            PaymentType.VENMO -> "Venmo"
            PaymentType.KLARNA -> "Klarna"
            PaymentType.GOOGLE_PAY -> "GooglePay"
            else -> "Credit Card"
          }
          tracker.onEvent(PaymentEnteredEvent(isBuyNow, checkoutId, source, name))
        }
      }
    }
    pendingPayment = null

    // New credit changes the amount left to pay, so the Klarna session is updated as well.
    pendingCredit?.let { value ->
      setCheckoutState(checkoutState.copy(janeCredit = value))
      updateKlarna(isBuyNow)
    }
    pendingCredit = null

    // An address picked during a load cancels that load and clears the loading flag. refresh
    // returns early while isLoading, so without this the check below could not start one.
    if (addressChanged && isLoading) {
      cartJob?.cancel()
      refreshJob?.cancel()
      setCheckoutState(checkoutState.copy(isLoading = false))
    }

    val loggedIn = userSession.isLoggedIn()
    // A switch from logged out to logged in forces a refresh to load the user's checkout.
    if (!pendingRefresh && !isLoggedIn && loggedIn) pendingRefresh = true
    isLoggedIn = loggedIn

    // A refresh runs when one is pending, when the chosen address differs from the last calculated
    // one, or when the address just changed.
    if (pendingRefresh || checkoutState.calculatedShippingAddressId != checkoutState.selectedAddress?.id || addressChanged) refresh()
  }
  //</editor-fold>

  private suspend fun logOrderComplete(response: DtoOrderConfirmation) {
    // Sends three kinds of events: the purchase event, "Order Completed" with one product map per
    // suborder item, and one search-conversion event per stored query and index. Product id and
    // sku come from orderItemsAnalytics at the suborder's index, so all items in one suborder
    // share them and share their position.
    tracker.onEvent(PurchaseEvent(response, isBuyNow))
    val converter = StringListConverter
    val productList = mutableListOf<Map<String, Any?>>()

    val order = response.order
    val suborders = response.order?.suborders
    if (order != null && suborders != null) {
      for ((i, subOrder) in suborders.withIndex()) {
        val orderItem = response.orderItemsAnalytics?.getOrNull(i)
        val itemId = orderItem?.productId?.toString()
        // A suborder with null items is skipped.
        for (item in subOrder.items ?: continue) {
          val attrs = item.segmentingAttributes?.takeIf { it.isNotEmpty() }
            ?: try {
              // When the item carries no segmenting attributes they are read from the local deal
              // table. A database failure is logged and the attributes are left out of that
              // product.
              converter.fromStringToList(dealDao.getSegmentAttrsString(item.dealId))
            } catch (e: Throwable) {
              Timber.e(e, "Error fetching segmenting attrs from db")
              null
            }

          val listItem = mutableMapOf<String, Any?>(
            "deal_id" to item.dealId,
            "product_id" to itemId,
            "sku" to itemId,
            "name" to item.productName,
            "brand" to subOrder.sellerCompanyName,
            "variant" to item.itemId.toString(),
            "price" to item.unitPrice,
            "quantity" to item.quantity,
            "position" to (i + 1),
            "url" to "https://shop.example/deal/${item.dealId}",
            "image_url" to item.thumbnailUrl,
            "currency" to "USD",
            "value" to item.unitPrice
          )

          if (!attrs.isNullOrEmpty()) {
            listItem["segmenting_attributes"] = attrs
          }
          productList.add(listItem)
        }
      }
    }
    val sectionValue = "checkout"
    val subSectionValue = if (isBuyNow) "buy-now" else "checkout"
    // The credit adjustment counts as a negative discount whatever its sign. For example, a grand
    // total of 20 with an adjustment of 25 gives a discount of -25 and a total of -5. That total
    // is rounded half-up to 2 places and floored to 0.
    val orderDiscount = -abs(order?.janeCreditAdjustment ?: 0.0)
    val total = ((order?.grandTotal ?: 0.0) + orderDiscount).toString().toBigDecimal().setScale(2, RoundingMode.HALF_UP).toDouble()
    val totalSafe = maxOf(total, 0.0)
    val paymentMethodName = if (order != null) {
      // An order with nothing paid beyond credit is reported as "JaneCredit"; otherwise the method
      // type is used, or an empty string when it is missing.
      if (order.paidTotal <= 0) "JaneCredit" else order.paymentMethod?.paymentMethodType ?: ""
    } else null

    val simpleEvent = SimpleEvent(
      "Order Completed", mutableMapOf(
        "buy_now" to isBuyNow,
        "checkout_id" to checkoutId,
        "payment_method" to paymentMethodName,
        "order_id" to response.orderId.toString(),
        "section" to sectionValue,
        "subsection" to subSectionValue,
        "total" to totalSafe,
        "grand_total" to (order?.grandTotal ?: 0.0),
        "service_fee" to order?.serviceFee,
        "service_fee_tax" to order?.serviceFeeTax,
        "revenue" to response.getSubTotal(),
        "subtotal" to response.getSubTotal(),
        "shipping" to response.getShippingTotal(),
        "tax" to response.getTaxTotal(),
        "discount" to orderDiscount,
        "currency" to "USD",
        "products" to productList
      ) as Map<String, Any>
    )
    tracker.onEvent(simpleEvent)

    // Suborder deal ids are grouped by their stored query and index item, so deals from one search
    // go into one event. Entries with neither a query nor an index are skipped.
    val queryIndexMap = mutableMapOf<CartAnalyticsItem, MutableList<String>>()
    order?.suborders?.mapNotNull { it.dealId }?.forEach { dealId ->
      val strDealId = dealId.toString()
      val analyticsItem = BundleCompat.getParcelable(getAnalyticsMap(), strDealId, CartAnalyticsItem::class.java)
      if (analyticsItem != null) {
        val query = analyticsItem.query
        val index = analyticsItem.index
        if (!query.isNullOrEmpty() || !index.isNullOrEmpty()) {
          queryIndexMap.getOrPut(analyticsItem) { mutableListOf() }.add(strDealId)
        }
      }
    }
    if (queryIndexMap.isNotEmpty()) {
      for ((analyticsItem, dealIds) in queryIndexMap) {
        val analyticEvent = SimpleEvent(
          "Algolia Order Complete", mutableMapOf(
            "queryID" to analyticsItem.query,
            "index" to analyticsItem.index,
            "objectIDs" to dealIds,
            "eventType" to "conversion"
          ) as Map<String, Any>
        )
        tracker.onEvent(analyticEvent)
      }
    }
    // Clearing the map keeps a later order from reporting these searches again.
    handle["argAnalyticsMap"] = Bundle()
  }

  /**
   * The address and payment are taken from a snapshot before the launch. The address is sent only
   * when the cart needs shipping, and the payment only when payment is required. Applied credit
   * goes first as its own amount.
   */
  fun internalPlaceOrder(googlePayment: DtoPaymentAmount?, klarnaToken: String?, cvv: String?) {
    val state = checkoutState
    val address = state.selectedAddress
    val addr = if (address != null && state.cart.requireShippingAddress) address else null
    val payment = state.selectedPayment
    val selectedPayment = if (payment != null && state.requiresPayment) payment else null
    val payments = mutableListOf<DtoPaymentAmount>()
    if (state.payedJaneCredit) payments.add(DtoPaymentAmount.newInstance(state.janeCredit, null as PaymentMethod?, null))

    placeOrderJob = viewModelScope.launch {
      try {
        // Loading is published before any suspending call, so the screen can react at once.
        orderRes = Resource.loading()
        orderChannel.trySend(orderRes)

        // A CVV is turned into a nonce before submission; the raw value is not put in the request.
        // An empty field (none was asked for) is no code.
        val nonce = cvv?.takeIf { it.isNotEmpty() }?.let { appPaymentFlow.verifyCvv(it)?.string }

        // A saved card or other method pays checkoutTotal together with the CVV nonce. Klarna is
        // added only when an authorization token is given, and Google Pay uses the amount passed
        // in.
        if (state.requiresPayment) {
          if (selectedPayment != null && selectedPayment !is GooglePay && selectedPayment !is Klarna) {
            payments.add(DtoPaymentAmount.newInstance(state.checkoutTotal, selectedPayment, nonce))
          }

          if (selectedPayment is Klarna && klarnaToken != null) {
            payments.add(DtoPaymentAmount.newInstance(state.checkoutTotal, PaymentType.KLARNA, DtoPaymentMethod(authorizationToken = klarnaToken, sessionId = checkoutState.klarnaSession.sessionId)))
          }
          if (googlePayment != null) payments.add(googlePayment)
        }

        val deviceData = appPaymentFlow.collectData()
        val request = DtoCheckout(
          deviceData = deviceData,
          shippingAddressId = addr?.id,
          payments = payments,
          cartItemQuantities = buyNowItem?.let { listOf(DtoCartItemQuantity(it.cartItemId, it.addedQuantity)) } ?: checkoutState.cart.getCartQuantities(),
          checkoutType = if (buyNowItem == null) CheckoutType.REGULAR.value else CheckoutType.ONE_CLICK_BUY.value,
        )
        val response = checkoutRepo.submitOrder(request)
        orderRes = Resource.done(response)
        orderChannel.trySend(orderRes)

        // After success the state is re-read and reset: default address and payment, no credit,
        // and an empty cart.
        val current = checkoutState
        val newAddress = request.newDefaultAddress
        val paymentMethod = request.newDefaultPayment
        val newAddresses = if (newAddress != null) current.addresses.copy(defaultAddressId = newAddress) else current.addresses
        val newPayments = if (paymentMethod != null) current.payments.copy(defaultToken = paymentMethod) else current.payments

        setCheckoutState(
          current.copy(
            selectedAddress = newAddresses.defaultAddress,
            selectedPayment = newPayments.getDefaultPayment(),
            janeCredit = 0.0,
            calculatedShippingAddressId = newAddresses.defaultAddress?.id,
            addresses = newAddresses,
            payments = newPayments,
            cart = DtoCart()
          )
        )
        // Analytics run after the state reset, using the response rather than the cleared cart.
        logOrderComplete(response)
      } catch (e: Throwable) {
        orderRes = Resource.error(e)
        orderChannel.trySend(orderRes)
      }
    }
  }

  /**
   * Does nothing for a null deal. The analytics entry is keyed by productId when given, else by
   * the deal id, and is kept in the handle for logOrderComplete.
   */
  fun addToCart(req: DtoAddToCart, deal: Deal?, productId: Long? = null, query: String? = null, index: String? = null) {
    if (deal != null) {
      viewModelScope.launch {
        addStateFlow.value = AddBagState.Loading
        try {
          // The answer is the whole cart: a fetch still running must not land an older cart over it.
          checkoutState = updateCart(checkoutState, checkoutRepo.add(checkoutState.selectedAddress?.id, req).also { cartJob?.cancel() }, klarnaSession = checkoutState.klarnaSession)
          addStateFlow.value = AddBagState.Added(deal, req.quantity, false)
          val analyticsMap = getAnalyticsMap()
          analyticsMap.putParcelable((productId ?: deal.dealId).toString(), CartAnalyticsItem(query, index))
          handle["argAnalyticsMap"] = analyticsMap
        } catch (e: Throwable) {
          addStateFlow.value = AddBagState.Error(e)
        }
      }
    }
  }

  /**
   * The selected payment, or a new GooglePay when Google Pay is the default, or null; this is what
   * checkout calculations and CVV checks are given.
   */
  internal val cvvCheckPayment: PaymentMethod?
    get() = checkoutState.selectedPayment ?: if (checkoutState.googlePayDefault) GooglePay() else null

  /**
   * Runs only for a card selection, and only asks the screen for a CVV when the repository says
   * one is needed. Failures become Error events.
   */
  private suspend fun checkCvvRequirement() {
    try {
      if (checkoutState.selectedPayment !is DtoCcModel) return

      if (checkCvvRequired()) {
        actionsChannel.send(CartEvent.RequireCvv)
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      actionsChannel.send(CartEvent.Error(e))
    }
  }

  /**
   * Only called after checkCvvRequirement has confirmed the selection is a DtoCcModel.
   */
  private suspend fun checkCvvRequired(): Boolean {
    return checkoutRepo.checkCvvRequirement(checkoutState.selectedPayment as DtoCcModel, checkoutState.cart, checkoutState.selectedAddress, buyNowItem)
  }

  /**
   * True in the same cases where updateCart would choose Klarna: Klarna is selected, or no saved
   * payments exist.
   */
  internal fun loadKlarna(): Boolean {
    return checkoutState.selectedPayment is Klarna || checkoutState.payments.payments.isEmpty()
  }

  /**
   * Serializes the selected address and the user's email into a JSON string; with no selected
   * address, the address field is null.
   */
  fun getKlarnaSessionData(): String {
    val address = checkoutState.selectedAddress?.let {
      val userInfo = userSession.user
      DtoKlarnaAddress(
        it.firstName, it.lastName, userInfo?.email, null, it.streetAddress,
        it.extendedAddress, it.postalCode, it.locality, it.region, null
      )
    }
    return moshi.adapter(DtoKlarnaSession::class.java).toJson(DtoKlarnaSession(address))
  }

  /**
   * Replaces any running payment job and keeps the current cart, swapping in the new session.
   * Because requiresCvv is not passed, the CVV flag resets to false. A failure sends an Error
   * event and clears loading.
   */
  fun updateKlarna(buyNow: Boolean) {
    paymentJob?.cancel()
    paymentJob = viewModelScope.launch {
      try {
        setCheckoutState(checkoutState.copy(isLoading = true))

        val response = checkoutRepo.updateKlarna(checkoutState.cart, checkoutState.janeCredit, loadKlarna(), checkoutState.klarnaSession, buyNow, checkoutState.selectedAddress, getBuyNowDeal(), buyNowItem)
        if (checkoutState.selectedPayment is Klarna) {
          val clientToken = response.klarnaSession?.clientToken
          if (clientToken.isNullOrEmpty()) {
            val required = paymentRepo.qualifiesForKlarna(checkoutState.cart, checkoutState.janeCredit)
            if (required) {
              actionsChannel.trySend(CartEvent.Error(Throwable()))
            }
          }
        }
        setCheckoutState(updateCart(checkoutState, checkoutState.cart, false, response.klarnaSession))
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        actionsChannel.trySend(CartEvent.Error(e))
        setCheckoutState(checkoutState.copy(isLoading = false))
      }
    }
  }

  //<editor-fold desc="method onCreditPick">
  fun onCreditPick() {
    // When no credit is applied yet, the picker opens at min(balance, total). For example, a
    // balance of 15 and a total of 40 give 15. A logged-out user is sent to login instead.
    if (isLoading) return
    val result = if (userSession.isLoggedIn()) {
      val user = checkoutState
      val janeCreditBalance = user.payments.janeCreditBalance
      val total = user.cart.grandTotal
      val credit = user.janeCredit.let { if (it == 0.0) minOf(janeCreditBalance, total) else it }
      CartEvent.CreditPicker(credit, total, janeCreditBalance)
    } else CartEvent.Login
    actionsChannel.trySend(result)
  }
  //</editor-fold>

  //<editor-fold desc="method subscribeToFlows">
  fun subscribeToFlows() {
    // Every emission of any of the three flows runs setPendingSelection.
    subsJob = viewModelScope.launch {
      combine(addressRepo.addressFlow, paymentRepo.getPaymentsFlow(), googlePayFlow) { _, _, _ -> setPendingSelection() }.collect()
    }
  }
  //</editor-fold>

  fun markAddCartAsSeen(){
    // A Loading state is not reset, so the result of an add in progress is not lost.
    if (addToCartFlow.value is AddBagState.Loading) return
    addStateFlow.value = AddBagState.Idle
  }

  /**
   * Ignored while loading or while an order is being placed. A logged-out user gets Login, and a
   * pending refresh is run first. After that, a missing address, then a missing payment, then a
   * missing Klarna token, then a missing required CVV each ask the screen for input. Google Pay
   * starts its own flow and marks "cartPaymentFlowStarted" in the handle, and every other case
   * submits.
   */
  fun onPlaceOrder(klarnaAuthToken: String? = null, cvv: String? = null) {
    if (isLoading || placeOrderJob?.isActive == true) return
    val signedIn = userSession.isLoggedIn()

    if (!signedIn) actionsChannel.trySend(CartEvent.Login)
    else if (pendingRefresh) {
      refresh()
      // inform external flows cart is being updated/loaded
      actionsChannel.trySend(CartEvent.CheckoutRefresh)
    } else {
      val state = checkoutState
      val shippingRequired = state.cart.requireShippingAddress
      val paymentRequired = state.requiresPayment
      val selectedAddr = state.selectedAddress.takeIf { it != null && shippingRequired }
      val selectedPaymentResult = state.selectedPayment.takeIf { it != null && paymentRequired }

      val event = when {
        selectedAddr == null && shippingRequired -> CartEvent.AddressPicker(true)
        selectedPaymentResult == null && paymentRequired -> CartEvent.PaymentPicker(true)
        selectedPaymentResult is Klarna && klarnaAuthToken == null -> CartEvent.KlarnaUI
        selectedPaymentResult is GooglePay -> {
          handle["cartPaymentFlowStarted"] = true
          appPaymentFlow.googlePayCheckout(checkoutState.checkoutTotal.roundedAmount)
          null
        }
        selectedPaymentResult is DtoCcModel && state.isCvvRequired -> {
          if (cvv.isNullOrEmpty()) {
            CartEvent.RequireCvv
          } else {
            internalPlaceOrder(null, klarnaAuthToken, cvv)
            null
          }
        }
        else -> {
          internalPlaceOrder(null, klarnaAuthToken, cvv)
          null
        }
      }

      event?.let { actionsChannel.trySend(it) }
    }
  }

  /**
   * Position is 1-based, and it is 0 when the item is not in the cart. A null variant makes
   * requireNotNull throw, which becomes an Error event. The event is tracked as an add when the
   * new quantity exceeds the old one.
   */
  fun onChangeQuantity(quantity: Int, variant: DtoVariant?, item: DtoCartItem, source: String = "cart") {
    if (isLoading) return
    val position = checkoutState.cart.items.orEmpty().indexOf(item) + 1
    val size = checkoutState.cart.items.orEmpty().size
    paymentJob?.cancel()
    viewModelScope.launch {
      try {
        setCheckoutState(checkoutState.copy(isLoading = true))
        val cart = checkoutRepo.update(checkoutState.selectedAddress, requireNotNull(variant).id, quantity, checkoutState.janeCredit, cvvCheckPayment, checkoutState.klarnaSession, loadKlarna()).cart
        setCheckoutState(updateCart(checkoutState, cart, false, checkoutState.klarnaSession, checkoutState.isCvvRequired))

        val eventType = if (quantity > item.quantity) "Checkout Product Added" else "Checkout Product Removed"
        tracker.onEvent(
          SimpleEvent(
            eventType, mutableMapOf(
              "source" to source,
              "position" to position,
              "cart_size" to size
            )
          )
        )
      } catch (e: Throwable) {
        actionsChannel.trySend(CartEvent.Error(e))
        setCheckoutState(checkoutState.copy(isLoading = false))
      }
    }
  }
}
