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
import com.prirotec.android.api.services.dto.DtoPayments
import com.prirotec.android.api.services.interfaces.PaymentMethod
import com.prirotec.android.kotlinx.getAsList
import java.io.Serializable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

interface PaymentRepository {
    /**
     * Returns the mutable flow itself, so callers can also write to it.
     */
    fun getPaymentsFlow(): MutableStateFlow<DtoPayments?>
    fun setPayments(payments: DtoPayments)
    /**
     * With useCache false the stored payments are not reused.
     */
    suspend fun getPayments(useCache: Boolean = true): DtoPayments?
    suspend fun deletePayment(paymentMethod: PaymentMethod)
    suspend fun setDefaultPayment(paymentMethodId: String)
    suspend fun authorizeCard(dtoCard: DtoAuthorizeCard, makeDefault: Boolean): DtoCcModel
    suspend fun authorizePaypal(nonce: String, setAsDefault: Boolean): Serializable
    /**
     * The threshold is passed in by the caller rather than kept here.
     */
    fun qualifiesForKlarna(cart: DtoCart?, threshold: Double): Boolean
    suspend fun authorizeVenmo(
            nonce: String,
            deviceId: String,
            setAsDefault: Boolean
    ): Serializable

    fun getCreditHistoryFlow(config: PagingConfig): Flow<PagingData<DtoCreditHistoryItem>>
    /**
     * Returns null when no result pair is produced; the pair holds two strings.
     */
    suspend fun updateKlarna(
            cart: DtoCart?,
            threshold: Double,
            isSignedIn: Boolean,
            isDefault: Boolean,
            session: KlarnaSession,
            dtoAddress: DtoAddress): Pair<String, String>?

    fun getCreditAvailableFlows(config: PagingConfig): CreditAvailableFlows

    companion object {
        val KLARNA_DEFAULT_METHOD_ID = "default".getAsList()
        /**
         * maxSize must stay at least pageSize plus twice prefetchDistance; with prefetchDistance 0
         * that floor is 20, so 54 keeps about two and a half pages held.
         */
        val DEFAULT_PAGING_CONFIG = PagingConfig(
                pageSize = 20,
                initialLoadSize = 40,
                maxSize = 54,
                prefetchDistance = 0)
    }
}
