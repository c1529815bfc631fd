/*
 * Declares the payment operations: a shared flow of stored payment methods, loading, deleting and
 * choosing a default one, authorizing cards, PayPal and Venmo, checking Klarna eligibility and
 * keeping its session, and paged credit history and available-credit flows. The companion holds
 * shared defaults for Klarna and for paging.
 */
package com.prirotec.android.api.repository

import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.prirotec.android.api.data.KlarnaSession
import com.prirotec.android.api.loaders.CreditAvailableFlows
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoAuthorizeCard
import com.prirotec.android.api.services.dto.DtoCart
import com.prirotec.android.api.services.dto.DtoCcModel
import com.prirotec.android.api.services.dto.DtoCreditHistoryItem
import com.prirotec.android.api.services.dto.DtoPayPalAccount
import com.prirotec.android.api.services.dto.DtoPayments
import com.prirotec.android.api.services.dto.DtoVenmoAccount
import com.prirotec.android.api.services.interfaces.PaymentMethod
import com.prirotec.android.kotlinx.getAsList
import java.io.Serializable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

interface PaymentRepository {
    /**
     * The flow is mutable, so callers can also push new payments into it directly.
     */
    fun getPaymentsFlow(): MutableStateFlow<DtoPayments>
    fun setPayments(data: DtoPayments)
    /**
     * With forceReload the stored payments are not reused.
     */
    suspend fun getPayments(forceReload: Boolean = false): DtoPayments
    suspend fun deletePayment(paymentMethod: PaymentMethod)
    suspend fun setDefaultPayment(token: String)
    suspend fun authorizeCard(card: DtoAuthorizeCard, isDefault: Boolean): DtoCcModel
    suspend fun authorizePaypal(nonce: String, isDefault: Boolean): DtoPayPalAccount
    /**
     * The estimate is passed in by the caller rather than kept here.
     */
    fun qualifiesForKlarna(cart: DtoCart, totalEstimate: Double): Boolean
    suspend fun authorizeVenmo(
            nonce: String,
            deviceData: String?,
            isDefault: Boolean
    ): DtoVenmoAccount

    /**
     * Items are typed Any, so collectors must check each item's type.
     */
    fun getCreditHistoryFlow(pagingConfig: PagingConfig): Flow<PagingData<Any>>
    /**
     * Returns null for a logged-out user whose cart does not qualify.
     */
    suspend fun updateKlarna(
            cart: DtoCart,
            totalEstimate: Double,
            qualifies: Boolean,
            furtherDiscounts: Boolean,
            existingSession: KlarnaSession?,
            address: DtoAddress?): KlarnaSession?

    fun getCreditAvailableFlows(config: PagingConfig): CreditAvailableFlows

    companion object {
        val KLARNA_DEFAULT_METHOD_ID = "default".getAsList()
        /**
         * With placeholders left on by default, a prefetch distance of 0 is allowed. Holding the
         * first 40 items plus one 20-item page makes 60, which is over the 54 limit, so Paging
         * drops pages far from the viewed position.
         */
        val DEFAULT_PAGING_CONFIG = PagingConfig(
                pageSize = 20,
                initialLoadSize = 40,
                maxSize = 54,
                prefetchDistance = 0)
    }
}
