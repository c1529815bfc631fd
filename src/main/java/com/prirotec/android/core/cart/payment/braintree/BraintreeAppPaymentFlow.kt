/*
 * Drives Braintree payments for the app: card and CVV tokenization and device-data collection
 * suspend until the SDK callback answers, while Venmo, PayPal and Google Pay start from an
 * Activity and answer later through listeners. Every listener result goes through dispatch into
 * one shared flow, which callers collect as nonceFlow, wrapped as a success or failure Result.
 * onCreate must run before tokenize, googlePayCheckout or goToMarket, because it builds the
 * lateinit clients for the current Fragment or Activity. onStart starts the Google Pay readiness
 * check, whose answer feeds googleStateFlow.
 */
package com.prirotec.android.core.cart.payment.braintree

import android.app.Application

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.CardTokenizeCallback
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.DataCollectorCallback
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayIsReadyToPayCallback
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.GooglePayRequest
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalListener
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.UserCanceledException
import com.braintreepayments.api.VenmoAccountNonce
import com.braintreepayments.api.VenmoClient
import com.braintreepayments.api.VenmoIsReadyToPayCallback
import com.braintreepayments.api.VenmoListener
import com.braintreepayments.api.VenmoPaymentMethodUsage
import com.braintreepayments.api.VenmoRequest
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import com.prirotec.android.api.coroutine.CoroutineContextProvider
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.services.PaymentsAPI
import com.prirotec.android.core.cart.AppPaymentFlow
import com.prirotec.android.core.cart.Card
import com.prirotec.android.core.cart.GooglePayState
import com.prirotec.android.core.cart.NotInstalledException
import com.prirotec.android.core.cart.NotReadyException
import com.prirotec.android.core.cart.PaymentNonce
import com.prirotec.android.core.cart.UserCancelledFlowException
import com.prirotec.android.core.datastore.AppDataStore

import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.Result
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

import timber.log.Timber

/**
 * paymentsAPI and scope are internal so BraintreeAppPaymentFlowTokenProvider can fetch client
 * tokens with them.
 */
class BraintreeAppPaymentFlow(
    private val app: Application,
    internal val paymentsAPI: PaymentsAPI,
    private val appStore: AppDataStore,
    internal val scope: CoroutineScope,
    private val contextProvider: CoroutineContextProvider
) : AppPaymentFlow {

    /**
     * Set in onCreate and cleared in onDestroy only when the destroyed owner is still the current
     * one, so a newer owner registered first is kept; the activity getter derives from it.
     */
    private var currentOwner: LifecycleOwner? = null

    /**
     * No replay buffer: a result emitted while no collector is active is dropped, so dispatch
     * waits for one to subscribe; earlier results are not replayed to late collectors.
     */
    private val nonceSharedFlow = MutableSharedFlow<Result<PaymentNonce>>()

    /**
     * Built once in init and shared by every client created later, so all of them fetch tokens
     * through the same provider.
     */
    private val braintreeClient: BraintreeClient
    private val dataCollector: DataCollector
    private val cardClient: CardClient

    /**
     * Rebuilt for each owner in onCreate; calling tokenize or goToMarket before the first onCreate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var venmoClient: VenmoClient

    /**
     * The listener objects outlive the clients and are attached again to each client rebuilt in
     * onCreate.
     */
    private val venmoListener = object : VenmoListener {
        override fun onVenmoFailure(error: Exception) {
            dispatch(error)
        }

        override fun onVenmoSuccess(venmoAccountNonce: VenmoAccountNonce) {
            Timber.e("onVenmoSuccess $venmoAccountNonce")
            dispatch(venmoAccountNonce)
        }
    }

    private val paypalListener = object : PayPalListener {
        override fun onPayPalFailure(error: Exception) {
            dispatch(error)
        }

        override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
            Timber.e("onPayPalSuccess $payPalAccountNonce")
            dispatch(payPalAccountNonce)
        }
    }

    private lateinit var paypalClient: PayPalClient

    private val googleListener = object : GooglePayListener {
        override fun onGooglePayFailure(error: Exception) {
            dispatch(error)
        }

        override fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce) {
            Timber.e("onGooglePaySuccess $paymentMethodNonce")
            dispatch(paymentMethodNonce)
        }
    }

    private lateinit var googleClient: GooglePayClient

    /**
     * Set only after a successful answer from Google Pay, so later checks reuse
     * googleAvailableFlow; an error leaves it false and the next onStart asks again.
     */
    private val readyChecked = AtomicBoolean(false)
    private val googleAvailableFlow = MutableStateFlow(false)

    init {
        // Braintree asks this provider for a client token whenever it needs one.
        braintreeClient = BraintreeClient(app, BraintreeAppPaymentFlowTokenProvider(this)).apply {
            launchesBrowserSwitchAsNewTask(true)
        }
        dataCollector = DataCollector(braintreeClient)
        cardClient = CardClient(braintreeClient)
    }

    /**
     * Starts as GooglePayState(false, false) and updates when either the stored default or the
     * availability changes; WhileSubscribed stops the upstream when nothing collects.
     */
    override val googleStateFlow: StateFlow<GooglePayState> = appStore.valuesFlow.map {
        it.googlePayDefault
    }.combine(googleAvailableFlow) { default, available ->
        GooglePayState(available, default)
    }.distinctUntilChanged().stateIn(scope, SharingStarted.WhileSubscribed(), GooglePayState(
        false,
        false
    ))

    /**
     * Callers receive results from tokenize and googlePayCheckout here, not as return values.
     */
    override val nonceFlow = nonceSharedFlow

    override fun onCreate(owner: LifecycleOwner) {
        currentOwner = owner

        // A Fragment owner is passed to the client constructors directly; any other owner needs a
        // FragmentActivity here, otherwise the !! below throws NullPointerException.
        val activity = activity

        venmoClient = when (owner) {
            is Fragment -> {
                VenmoClient(owner, braintreeClient)
            }
            else -> {
                VenmoClient(activity!!, braintreeClient)
            }
        }
        venmoClient.setListener(venmoListener)

        paypalClient = when (owner) {
            is Fragment -> {
                PayPalClient(owner, braintreeClient)
            }
            else -> {
                PayPalClient(activity!!, braintreeClient)
            }
        }
        // The client's lifecycle observer delivers a browser-switch result left pending before this
        // client was recreated, once the listener is set.
        paypalClient.setListener(paypalListener)

        googleClient = when (owner) {
            is Fragment -> {
                GooglePayClient(owner, braintreeClient)
            }
            else -> {
                GooglePayClient(activity!!, braintreeClient)
            }
        }
        googleClient.setListener(googleListener)
    }

    override fun onStart(owner: LifecycleOwner) {
        checkForGooglePay()
    }

    private var googleJob: Job? = null

    /**
     * Returns the running job when one is active, so concurrent callers share one check; with no
     * activity it returns the last job, which may be finished or null.
     */
    private fun checkForGooglePay(): Job? {
        val activity = activity ?: return googleJob
        if (googleJob?.isActive == true) return googleJob
        // Runs in the activity's lifecycleScope, so it is cancelled when that activity is
        // destroyed; failures are only logged and availability keeps its last value.
        googleJob = activity.lifecycleScope.launch {
            kotlin.runCatching {
                isGooglePayReadyInternal(activity)
            }.onFailure {
                Timber.e(it, "checkForGooglePay")
            }
        }
        return googleJob
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (currentOwner == owner) {
            currentOwner = null
        }
    }

    /**
     * The suspension ends only when the callback fires; a null device-data string becomes an empty
     * string.
     */
    override suspend fun collectData(): String = suspendCoroutine { continuation ->
        dataCollector.collectDeviceData(
            app,
            DataCollectorCallback { deviceData, error ->
                if (error != null) {
                    continuation.resumeWithException(error)
                } else {
                    continuation.resume(deviceData.orEmpty())
                }
            }
        )
    }

    /**
     * Only VENMO and PAY_PAL are handled; any other type throws IllegalArgumentException at once
     * instead of going through nonceFlow.
     */
    override fun tokenize(paymentType: PaymentType) {
        when (paymentType) {
            PaymentType.VENMO -> {
                val activity = activity ?: run {
                    dispatch(ActivityNotAvailableException())
                    return
                }
                // Checked before readiness so that a not-ready answer can report NotReadyException
                // when app switching is available and NotInstalledException when it is not.
                val hasAppSwitchCapabilities = venmoClient
                    .isVenmoAppSwitchAvailable(activity)

                venmoClient.isReadyToPay(
                    app,
                    VenmoIsReadyToPayCallback { isWorking, error ->
                        if (error != null) {
                            dispatch(error)
                        } else if (!isWorking) {
                            if (hasAppSwitchCapabilities) {
                                dispatch(NotReadyException(PaymentType.VENMO))
                            } else {
                                dispatch(NotInstalledException(PaymentType.VENMO))
                            }
                        } else {
                            // Requests a single-use Venmo nonce that is not vaulted.
                            val request = VenmoRequest(VenmoPaymentMethodUsage.SINGLE_USE)
                            request.shouldVault = false
                            // Result is delivered through venmoListener
                            venmoClient.tokenizeVenmoAccount(activity, request)
                        }
                    }
                )
            }
            PaymentType.PAY_PAL -> {
                val activity = activity ?: run {
                    dispatch(ActivityNotAvailableException())
                    return
                }
                val request = PayPalVaultRequest()
                // Result is delivered through paypalListener
                paypalClient.tokenizePayPalAccount(activity, request)
            }
            else -> throw IllegalArgumentException("Unknown payment type $paymentType")
        }
    }

    /**
     * Results come back through nonceFlow; without an activity an ActivityNotAvailableException is
     * dispatched instead.
     */
    override fun googlePayCheckout(price: BigDecimal) {
        val activity = activity ?: run {
            dispatch(ActivityNotAvailableException())
            return
        }

        val request = GooglePayRequest()
        // The currency is fixed to USD, and the price keeps its BigDecimal scale, so 12.50 is sent
        // as "12.50".
        request.transactionInfo = TransactionInfo.newBuilder()
            .setTotalPrice(price.toString())
            .setCurrencyCode("USD")
            .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
            .build()
        request.isBillingAddressRequired = true
        // Result is delivered through googleListener
        googleClient.requestPayment(activity, request)
    }

    /**
     * Waits for the running or newly started check, then reads the cached availability; with no
     * activity and no earlier job it returns the current value, false until a check succeeds.
     */
    override suspend fun isGooglePayReady(): Boolean {
        checkForGooglePay()?.also {
            it.join()
        }
        return googleAvailableFlow.value
    }

    /**
     * Persisted in the app store; googleStateFlow picks the change up through appStore.valuesFlow.
     */
    override suspend fun setGoogleDefault(isDefault: Boolean) {
        appStore.updateValueAsync {
            googlePayDefault = isDefault
        }
    }

    override suspend fun tokenizeCard(card: Card): PaymentNonce = suspendCoroutine { continuation ->
        val braintreeCard = com.braintreepayments.api.Card()
        braintreeCard.cardholderName = card.cardholderName
        braintreeCard.number = card.cardNumber
        braintreeCard.expirationMonth = card.expirationMonth
        braintreeCard.expirationYear = card.expirationYear
        braintreeCard.cvv = card.cvv
        braintreeCard.postalCode = card.postalCode
        braintreeCard.setShouldValidate(card.validate)
        // A nonce wins over an error; a callback carrying neither resumes with
        // IllegalArgumentException.
        cardClient.tokenize(
            braintreeCard,
            CardTokenizeCallback { nonce, error ->
                if (nonce != null) {
                    continuation.resume(BraintreeNonce(nonce))
                } else if (error != null) {
                    continuation.resumeWithException(error)
                } else {
                    continuation.resumeWithException(
                        IllegalArgumentException("Invalid braintree callback")
                    )
                }
            }
        )
    }

    /**
     * Only the CVV is filled in and validation is off, so the resulting nonce carries just the
     * CVV; the callback is handled the same way as in tokenizeCard.
     */
    override suspend fun verifyCvv(cvv: String): PaymentNonce {
        val braintreeCard = com.braintreepayments.api.Card()
        braintreeCard.cardholderName = ""
        braintreeCard.number = ""
        braintreeCard.expirationMonth = ""
        braintreeCard.expirationYear = ""
        braintreeCard.cvv = cvv
        braintreeCard.postalCode = ""
        braintreeCard.setShouldValidate(false)
        return suspendCoroutine { continuation ->
            cardClient.tokenize(
                braintreeCard,
                CardTokenizeCallback { nonce, error ->
                    if (nonce != null) {
                        continuation.resume(BraintreeNonce(nonce))
                    } else if (error != null) {
                        continuation.resumeWithException(error)
                    } else {
                        continuation.resumeWithException(
                            IllegalArgumentException("Invalid braintree callback")
                        )
                    }
                }
            )
        }
    }

    /**
     * Only VENMO opens a store page; other types do nothing, and a missing activity returns
     * silently.
     */
    override fun goToMarket(paymentType: PaymentType) {
        val activity = activity ?: return
        kotlin.runCatching {
            when (paymentType) {
                PaymentType.VENMO -> {
                    venmoClient.showVenmoInGooglePlayStore(activity)
                }
                else -> Unit
            }
        }.onFailure {
            Timber.e(it, "goToMarket")
        }
    }

    /**
     * Launched so SDK callbacks do not block; waiting for a subscriber keeps the result from being
     * dropped by the flow without replay.
     */
    private fun dispatch(paymentMethod: PaymentMethodNonce) {
        scope.launch(contextProvider.uiImmediate) {
            nonceSharedFlow.subscriptionCount.first { it > 0 }
            nonceSharedFlow.emit(kotlin.Result.success(BraintreeNonce(paymentMethod)))
        }
    }

    private fun dispatch(throwable: Exception) {
        scope.launch(contextProvider.uiImmediate) {
            nonceSharedFlow.subscriptionCount.first { it > 0 }
            // UserCanceledException becomes UserCancelledFlowException, so collectors can tell a
            // cancel from a failure without Braintree types; other errors pass through unchanged.
            nonceSharedFlow.emit(kotlin.Result.failure(if (throwable is UserCanceledException) UserCancelledFlowException() else throwable))
        }
    }

    /**
     * A Fragment owner yields its host activity, which is null while the Fragment is detached.
     */
    private val activity: FragmentActivity?
        get() {
            return when (val owner = currentOwner) {
                is FragmentActivity -> owner
                is Fragment -> owner.activity
                else -> null
            }
        }

    /**
     * On an error the exception propagates, and both googleAvailableFlow and readyChecked stay
     * unchanged.
     */
    private suspend fun isGooglePayReadyInternal(activity: FragmentActivity): Boolean {
        if (readyChecked.get()) return googleAvailableFlow.value
        return suspendCoroutine { continuation ->
            googleClient.isReadyToPay(
                activity,
                GooglePayIsReadyToPayCallback { isReady, error ->
                    if (error != null) {
                        continuation.resumeWithException(error)
                    } else {
                        googleAvailableFlow.value = isReady
                        readyChecked.set(true)
                        continuation.resume(isReady)
                    }
                }
            )
        }
    }
}
