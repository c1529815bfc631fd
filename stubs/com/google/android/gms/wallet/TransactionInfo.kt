// Stand-in for com.google.android.gms:play-services-wallet (not served): the price details of a
// Google Pay request, as braintree's GooglePayRequest reads and parcels them.
package com.google.android.gms.wallet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class TransactionInfo(
    val totalPrice: String?,
    val currencyCode: String?,
    val totalPriceStatus: Int,
) : Parcelable {

    class Builder {
        private var totalPrice: String? = null
        private var currencyCode: String? = null
        private var totalPriceStatus: Int = 0

        fun setTotalPrice(totalPrice: String) = apply { this.totalPrice = totalPrice }
        fun setCurrencyCode(currencyCode: String) = apply { this.currencyCode = currencyCode }
        fun setTotalPriceStatus(totalPriceStatus: Int) = apply { this.totalPriceStatus = totalPriceStatus }
        fun build() = TransactionInfo(totalPrice, currencyCode, totalPriceStatus)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
