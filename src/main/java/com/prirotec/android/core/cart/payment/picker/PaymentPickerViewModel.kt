/*
 * Drives a payment-method picker screen by combining saved payments from the repository, Google
 * Pay state from the helper, a loading flag and a saved "pay started" flag into one
 * PaymentStateData for the UI. Adding Venmo or PayPal is two-phase: addPayment marks the flow
 * started and asks the helper to tokenize, then the collector set up in init receives the helper's
 * nonce result, authorizes it with the repository and queues an event. Delete, set-default and
 * refresh each run in viewModelScope and raise loadingFlow while they work. Errors go to
 * eventHolder. Removal needs confirmation: onRemoveClick stores a token in saved state, and
 * onRemoveDialogClick consumes it.
 */
package com.prirotec.android.core.cart.payment.picker

import com.prirotec.android.core.ui.events.UiEvent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.saveable

import com.prirotec.android.api.coroutine.CoroutineContextProvider
import com.prirotec.android.api.data.GooglePay
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.repository.PaymentRepository
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.interfaces.PaymentMethod
import com.prirotec.android.core.cart.AppPaymentFlow
import com.prirotec.android.core.cart.NotInstalledException
import com.prirotec.android.core.cart.NotReadyException
import com.prirotec.android.core.cart.UserCancelledFlowException
import com.prirotec.android.core.ui.events.UiEventsHolder

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

import timber.log.Timber

class PaymentPickerViewModel(
    private val handle: SavedStateHandle,
    private val paymentRepo: PaymentRepository,
    private val paymentHelper: AppPaymentFlow,
    private val cc: CoroutineContextProvider
) : ViewModel() {
    /**
     * Holds the running authorization, so a nonce that arrives while one is still active is
     * dropped instead of starting a second.
     */
    private var job: Job? = null

    /**
     * Read once at construction from saved state, so it is null when the argument was not
     * supplied.
     */
    val billingAddress: DtoAddress? = handle.get("argAddAddressKey")
    /**
     * Every operation sets this to true at its start and back to false in its finally block.
     * paymentFlow reads it to report loading.
     */
    val loadingFlow = MutableStateFlow(false)
    val eventHolder = UiEventsHolder()

    /**
     * Keeping the token waiting for deletion in saved state lets the confirmation dialog survive
     * process recreation. Null means no dialog is open.
     */
    private val _deleteTokenState: MutableState<String?> = handle.saveable("deleteTokenArg") {
        mutableStateOf<String?>(null)
    }

    /**
     * This flow and the payStarted property use the same key, so the setter also updates
     * payStartedFlow and with it the loading value in paymentFlow.
     */
    private val payStartedFlow = handle.getStateFlow("payFlowStarted", false)
    var payStarted: Boolean
        get() = handle["payFlowStarted"] ?: false
        private inline set(value) { handle["payFlowStarted"] = value }

    /**
     * stateIn keeps collecting for 5 seconds after the last subscriber leaves and starts from a
     * default PaymentStateData until the first combination is emitted.
     */
    val paymentFlow = combine(
        paymentRepo.getPaymentsFlow(),
        paymentHelper.googleStateFlow,
        loadingFlow,
        payStartedFlow
    ) { payments, googleState, loading, started ->
        val serverDefaultToken = payments.getDefaultPayment()?.paymentToken
        // Google Pay, when marked as default, takes precedence over the server's default payment
        val selectedToken = if (googleState.isDefault) "GOOGLE_PAY_TOKEN" else serverDefaultToken
        // Google Pay is offered only when the helper reports it ready, and it is appended after
        // the server methods.
        val methods: List<PaymentMethod> = if (googleState.isReady) {
            payments.payments.toMutableList<PaymentMethod>().apply { add(GooglePay()) }
        } else {
            payments.payments
        }
        val size = methods.size
        // The selected flag is set only when there is more than one method. For example, with 3
        // methods and the second one selected, only the second is flagged. With a single method,
        // nothing is flagged.
        val items = methods.map { method ->
            UiPaymentItem(method, selectedToken == method.paymentToken && size > 1, size)
        }
        // The screen shows loading while an operation runs or while a tokenization flow is in
        // progress.
        PaymentStateData(
            loading || started,
            payments.clientToken,
            items,
            serverDefaultToken,
            selectedToken,
            googleState.isReady
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), PaymentStateData())

    init {
        viewModelScope.launch(cc.uiImmediate) {
            // Nonce results are ignored unless this ViewModel has started a flow.
            paymentHelper.nonceFlow.filter {
                Timber.e("subscribeToEvents $payStarted result $it")
                payStarted
            }.onEach { result ->
                Timber.e("subscribeToEvents $payStarted result $result")
                // A successful result starts authorization, and a failure is mapped by its
                // exception type below.
                result.getOrNull()?.apply {
                    // only one authorization may run at a time
                    if (job?.isActive != true) {
                        job = viewModelScope.launch(cc.uiImmediate) {
                            try {
                                loadingFlow.value = true
                                // Only Venmo and PayPal can be authorized. Any other type throws,
                                // and the error is reported through queueError.
                                val newToken = when (type) {
                                    PaymentType.VENMO -> paymentRepo.authorizeVenmo(
                                        string, username, false
                                    ).token
                                    PaymentType.PAY_PAL -> paymentRepo.authorizePaypal(
                                        string, false
                                    ).token
                                    else -> throw IllegalArgumentException("Unknown payment type $type")
                                }
                                eventHolder.queue(PaymentAddedEvent(newToken))
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Throwable) {
                                Timber.e(e, "addPayment")
                                eventHolder.queueError(e)
                            } finally {
                                loadingFlow.value = false
                            }
                        }
                    }
                } ?: result.exceptionOrNull()?.let {
                    // A missing app opens the store and a not-ready state queues an event. A user
                    // cancellation is ignored silently.
                    when (it) {
                        is NotInstalledException -> paymentHelper.goToMarket(it.type)
                        is NotReadyException -> eventHolder.queue(NotReadyPaymentEvent)
                        is UserCancelledFlowException -> Unit
                        else -> eventHolder.queueError(it)
                    }
                }
                // This reset happens for every result that passes the filter, including failures,
                // so addPayment can start again. It runs right away, not after the authorization
                // job finishes.
                payStarted = false
            }.collect()
        }
    }

    fun addPayment(type: PaymentType) {
        // Prevents a second tokenization while one is still waiting for its result.
        if (payStarted) return
        payStarted = true
        paymentHelper.tokenize(type)
    }

    fun deletePayment(payment: UiPaymentItem) {
        viewModelScope.launch {
            try {
                loadingFlow.value = true
                paymentRepo.deletePayment(payment.method)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Timber.e(e, "deletePayment")
                eventHolder.queueError(e)
            } finally {
                loadingFlow.value = false
            }
        }
    }

    fun setAsDefault(payment: PaymentMethod) {
        viewModelScope.launch {
            try {
                loadingFlow.value = true
                val newToken = payment.paymentToken
                // The server call is skipped for Google Pay and when the method is already the
                // server default. The Google Pay flag is then set to true only for GooglePay, so
                // choosing a server method clears it.
                if (payment !is GooglePay && paymentFlow.value.serverDefaultToken != newToken) {
                    paymentRepo.setDefaultPayment(newToken)
                }
                paymentHelper.setGoogleDefault(payment is GooglePay)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Timber.e(e, "setAsDefault")
                eventHolder.queueError(e)
            } finally {
                loadingFlow.value = false
            }
        }
    }

    val deleteTokenState: State<String?> get() = _deleteTokenState

    /** Asks to confirm the removal; a default method is kept while others remain. */
    fun onRemoveClick(payment: UiPaymentItem) {
        // For example, the selected method among 3 cannot be removed. A sole method is never
        // flagged, so it can be removed.
        if (payment.isDefault && payment.paymentSize > 1) {
            eventHolder.queue(CannotDeletePaymentEvent)
        } else {
            _deleteTokenState.value = payment.method.paymentToken
        }
    }

    /** true removes the method waiting for confirmation; the dialog closes either way. */
    fun onRemoveDialogClick(confirmed: Boolean) {
        val token = _deleteTokenState.value
        _deleteTokenState.value = null
        if (confirmed) {
            // The method is looked up by token in the current state, so nothing is deleted if it
            // has disappeared since the dialog opened.
            paymentFlow.value.payments.firstOrNull { it.method.paymentToken == token }?.let { deletePayment(it) }
        }
    }

    fun refresh(forced: Boolean) {
        viewModelScope.launch {
            try {
                loadingFlow.value = true
                // The payment list is reloaded first, and then Google Pay readiness is checked.
                paymentRepo.getPayments(forced)
                paymentHelper.isGooglePayReady()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Timber.e(e, "refresh")
                eventHolder.queueError(e)
            } finally {
                loadingFlow.value = false
                // resume a payment method addition that was requested before the refresh
                when (handle.get<PaymentType>("argNewPaymentKey")) {
                    PaymentType.VENMO, PaymentType.PAY_PAL ->
                        withContext(cc.ui) {
                            addPayment(handle.get<PaymentType>("argNewPaymentKey")!!)
                        }
                    else -> Unit
                }
                // The key is cleared afterwards so a later refresh does not start the same
                // addition again.
                handle["argNewPaymentKey"] = null
            }
        }
    }

    /**
     * Passes the seen event's id to eventHolder.
     */
    fun onEventSeen(id: Int) = eventHolder.onEventSeen(id)
}
