/*
 * Keeps an in-memory copy of the user's saved payment methods and publishes every change to it
 * through a state flow, while forwarding card, PayPal and Venmo authorization, deletion and
 * default selection to the payments API. Each method that changes the copy calls the server first
 * and then updates the copy under one mutex, so it is changed only after the remote call succeeds.
 * Credit history and available credit are exposed as paging flows. Klarna eligibility and session
 * building work from the cart total minus an estimate.
 */
package com.prirotec.android.api.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.prirotec.android.api.data.Klarna
import com.prirotec.android.api.data.KlarnaSession
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.loaders.CreditAvailableFlows
import com.prirotec.android.api.loaders.CreditAvailablePagingSource
import com.prirotec.android.api.loaders.CreditHistoryPagingSource
import com.prirotec.android.api.services.PaymentsAPI
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoAuthorizeCard
import com.prirotec.android.api.services.dto.DtoAuthorizeNonce
import com.prirotec.android.api.services.dto.DtoCart
import com.prirotec.android.api.services.dto.DtoCcModel
import com.prirotec.android.api.services.dto.DtoClientTokens
import com.prirotec.android.api.services.dto.DtoCreditHistoryItem
import com.prirotec.android.api.services.dto.DtoOrderLineAddress
import com.prirotec.android.api.services.dto.DtoOrderLines
import com.prirotec.android.api.services.dto.DtoPayPalAccount
import com.prirotec.android.api.services.dto.DtoPayments
import com.prirotec.android.api.services.dto.DtoVenmoAccount
import com.prirotec.android.api.services.interfaces.PaymentMethod
import com.prirotec.android.api.user.UserSession
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException
import timber.log.Timber

class PaymentRepositoryImpl(
        private val paymentsAPI: PaymentsAPI,
        private val userSession: UserSession
) : PaymentRepository {
    /**
     * Null until the first load or mutation; kept equal to paymentsFlow.value by setPayments.
     */
    private var payments: DtoPayments? = null
    /**
     * Starts as an empty DtoPayments rather than null, so collectors always get a value.
     */
    private val paymentsFlow: MutableStateFlow<DtoPayments> = MutableStateFlow(DtoPayments())
    /**
     * Serializes read-modify-write of the copy so concurrent add, delete and default calls do not
     * overwrite each other's changes.
     */
    private val mutex = Mutex()

    override suspend fun authorizeCard(card: DtoAuthorizeCard, isDefault: Boolean): DtoCcModel {
        val result = paymentsAPI.authorizeCard(card)

        // An HttpException from the default call propagates before the copy is touched, so the new
        // card is not added locally in that case.
        if (isDefault) doSetDefault(result.token)
        // A null card list becomes a one-element list; an existing one gets the card appended at
        // the end.
        lockAndMutatePayments {
            copy(
                    defaultToken = if (isDefault) result.token else defaultToken,
                    creditCards = creditCards.orEmpty() + result
            )
        }

        return result
    }

    override suspend fun authorizePaypal(nonce: String, isDefault: Boolean): DtoPayPalAccount {
        // A null response and a blank token both end in the same IOException, and nothing is
        // cached in either case.
        return paymentsAPI.authorizePayPal(DtoAuthorizeNonce(nonce))?.let { result ->
            if (result.token.isNullOrBlank()) throw IOException("Expected but got null paypal result.")
            if (isDefault) doSetDefault(result.token)
            lockAndMutatePayments {
                copy(
                        defaultToken = if (isDefault) result.token else defaultToken,
                        payPalAccounts = payPalAccounts.orEmpty() + result
                )
            }

            // Non-local return out of the let lambda, so the elvis branch runs only when the API
            // returned null.
            return result
        } ?: throw IOException("Expected but got null paypal result.")
    }

    override suspend fun authorizeVenmo(nonce: String, deviceData: String?, isDefault: Boolean): DtoVenmoAccount {
        val result = paymentsAPI.authorizeVenmo(DtoAuthorizeNonce(nonce, deviceData))

        if (isDefault) doSetDefault(result.token)
        lockAndMutatePayments {
            copy(
                    defaultToken = if (isDefault) result.token else defaultToken,
                    venmoAccounts = venmoAccounts.orEmpty() + result
            )
        }

        return result
    }

    override suspend fun deletePayment(paymentMethod: PaymentMethod) {
        val paymentType = paymentMethod.paymentType
        val paymentToken = paymentMethod.paymentToken
        val response = when (paymentType) {
            PaymentType.CREDIT_CARD -> paymentsAPI.deleteCard(paymentToken)
            PaymentType.PAY_PAL -> paymentsAPI.deletePaypal(paymentToken)
            PaymentType.VENMO -> paymentsAPI.deleteVenmo(paymentToken)
            else -> throw IllegalArgumentException("Invalid payment type : $paymentType")
        }
        // An unsuccessful delete throws before the local copy is filtered, so the copy keeps the
        // method.
        if (!response.isSuccessful) throw HttpException(response)
        // Nothing cached yet means there is nothing to remove locally
        mutex.withLock {
            payments?.let {
                setPayments(
                        when (paymentType) {
                            // filterNot removes every entry with that token; a null list stays
                            // null.
                            PaymentType.CREDIT_CARD -> it.copy(creditCards = it.creditCards?.filterNot { card -> card.token == paymentToken })
                            PaymentType.PAY_PAL -> it.copy(payPalAccounts = it.payPalAccounts?.filterNot { account -> account.token == paymentToken })
                            PaymentType.VENMO -> it.copy(venmoAccounts = it.venmoAccounts?.filterNot { account -> account.token == paymentToken })
                            else -> throw IllegalArgumentException("Invalid payment type : $paymentType")
                        }
                )
            }
        }
    }

    private suspend fun doSetDefault(token: String) {
        paymentsAPI.setDefaultPayment(token, "").also {
            if (!it.isSuccessful) throw HttpException(it)
        }
    }

    override fun getCreditAvailableFlows(pagingConfig: PagingConfig): CreditAvailableFlows {
        // A new total flow for each call; each paging source the Pager creates gets this same
        // instance, which is handed to the caller next to the paging flow.
        val totalFlow = MutableStateFlow(0.0)
        val pagingFlow = Pager(pagingConfig) {
            CreditAvailablePagingSource(paymentsAPI, totalFlow)
        }.flow
        return CreditAvailableFlows(totalFlow, pagingFlow)
    }

    override fun getCreditHistoryFlow(pagingConfig: PagingConfig): Flow<PagingData<Any>> =
            Pager(pagingConfig) {
                CreditHistoryPagingSource(paymentsAPI)
            }.flow

    override suspend fun getPayments(forceReload: Boolean): DtoPayments = payments.let {
        // Reloads when forced, when nothing is cached, or when the cached copy has a null or empty
        // client token.
        if (forceReload || it == null || it.clientToken.isNullOrEmpty()) {
            // getPayments runs in parallel with getClientToken; if either fails, the scope cancels
            // the other and rethrows, leaving the copy unchanged.
            val paymentsAsync = coroutineScope {
                val paymentsAsync = async { paymentsAPI.getPayments() }
                paymentsAPI.getClientToken().let { clientToken ->
                    paymentsAsync.await().copy(clientToken = clientToken.clientToken)
                }
            }
            // Only the store is locked, not the network calls, so two concurrent loads can both
            // fetch and the later store wins.
            lockAndUpdatePayments(paymentsAsync)
            paymentsAsync
        } else {
            it
        }
    }

    /**
     * Hands out the mutable flow itself, so a caller can also set its value without going through
     * setPayments.
     */
    override fun getPaymentsFlow(): MutableStateFlow<DtoPayments> = paymentsFlow

    override fun qualifiesForKlarna(cart: DtoCart, totalEstimate: Double): Boolean {
        val userIsLoggedIn = userSession.isLoggedIn()
        // Worked example: grandTotal 100.0 with estimate 70.0 gives 30.0, below the inclusive 35
        // to 1500 range, so the result is false.
        val cartTotal = cart.grandTotal - totalEstimate

        if (cartTotal !in 35.0..1500.00) return false
        val items = cart.items ?: return false
        if (items.any { item -> item.isGiftCard }) return false

        // Because this returns false when logged out, updateKlarna's logged-out branch always
        // returns null.
        return userIsLoggedIn
    }

    /**
     * Builds a Klarna session for the cart. If the client tokens cannot be fetched, the session
     * only carries the total so the payment flow can continue.
     */
    override suspend fun updateKlarna(
        cart: DtoCart,
        totalEstimate: Double,
        qualifies: Boolean,
        furtherDiscounts: Boolean,
        existingSession: KlarnaSession?,
        address: DtoAddress?
    ): KlarnaSession? {

        val userIsLoggedIn = userSession.isLoggedIn()
        val rawCartTotal = cart.grandTotal - totalEstimate
        // Going through toString keeps the decimal digits the Double prints, then rounds to cents,
        // so 49.999 becomes 50.0.
        val cartTotal: Double = BigDecimal(rawCartTotal.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()

        // Eligibility is checked on the unrounded total, while the session amount uses the rounded
        // one.
        if (!qualifiesForKlarna(cart, totalEstimate)) {
            return if (userIsLoggedIn) KlarnaSession(Klarna(amount = null), "", "") else null
        }
        // The caller's qualifies flag only decides whether tokens are requested; the session still
        // carries the rounded amount.
        if (!qualifies) {
            return KlarnaSession(Klarna(amount = cartTotal), "", "")
        }

        var clientTokenResponse: DtoClientTokens? = null
        // Any failure here, including in asOrderLines, is only logged; the session is still
        // returned with a null client token and session id.
        try {
            val lines = cart.asOrderLines(totalEstimate)

            // Each deal id appears once even when several items share it.
            val dealIds = cart.items?.map { it.dealId }?.distinct()
            val methodId = PaymentRepository.KLARNA_DEFAULT_METHOD_ID
            val klarnaAddress = address?.let {
                DtoOrderLineAddress(
                        givenName = it.firstName,
                        familyName = it.lastName,
                        email = userSession.user?.email,
                        streetAddress = it.streetAddress,
                        postalCode = it.postalCode,
                        city = it.locality,
                        region = it.region,
                        phone = null
                )
            }

            clientTokenResponse = paymentsAPI.getClientTokens(DtoOrderLines(
                    orderAmount = cartTotal,
                    orderLines = lines,
                    dealIds = dealIds,
                    customPaymentMethodIds = methodId,
                    shippingAddress = klarnaAddress
            ))
        } catch (t: Throwable) {
            Timber.e("KlarnaTokenException - ${t.message}")
        }

        return KlarnaSession(Klarna(amount = cartTotal), clientTokenResponse?.klarnaClientToken, clientTokenResponse?.klarnaSessionId)
    }

    private suspend fun lockAndUpdatePayments(current: DtoPayments) = mutex.withLock {
        setPayments(current)
    }

    /**
     * Does not take the mutex itself; within this class every caller holds it. Equal data is
     * ignored, so the flow gets no duplicate value.
     */
    override fun setPayments(data: DtoPayments) {
        if (data != payments) {
            payments = data
            paymentsFlow.value = data
        }
    }

    override suspend fun setDefaultPayment(token: String) {
        doSetDefault(token)
        mutex.withLock {
            // With nothing cached, the copy becomes an otherwise empty DtoPayments holding just
            // the default token.
            setPayments(payments?.copy(defaultToken = token) ?: DtoPayments(defaultToken = token))
        }
    }

    // Applies the mapper to the cached payments (or an empty set when none are cached) under the lock
    private suspend inline fun lockAndMutatePayments(crossinline mapper: DtoPayments.() -> DtoPayments) = mutex.withLock {
        // The mapper runs while the lock is held, and kotlinx Mutex is not reentrant, so a mapper
        // that called another locking method here would suspend forever.
        setPayments((payments ?: DtoPayments()).mapper())
    }
}
