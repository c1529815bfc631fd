/*
 * Payments response that, when constructed, merges its card, PayPal and Venmo lists into one
 * payments list and picks a default token.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.interfaces.PaymentMethod
import com.squareup.moshi.JsonClass

/**
 * defaultToken is derived, never read from JSON. It takes the first default-marked entry (cards,
 * then PayPal, then Venmo), or else the first element of the first non-empty list, and it is null
 * if there is none. The cast lets the later operands of other list types join the elvis chain.
 */
@JsonClass(generateAdapter = true)
data class DtoPayments (
  val clientToken: String? = "",
  val creditCards: List<DtoCcModel>? = null,
  val janeCreditBalance: Double = 0.0,
  val payPalAccounts: List<DtoPayPalAccount>? = null,
  val venmoAccounts: List<DtoVenmoAccount>? = null,
  @Transient val defaultToken : String? = (
      (creditCards?.firstOrNull{ it.isDefault } as PaymentMethod?)
          ?: payPalAccounts?.firstOrNull{ it.isDefault }
          ?: venmoAccounts?.firstOrNull{ it.isDefault }
          ?: creditCards?.getOrNull(0)
          ?: payPalAccounts?.getOrNull(0)
          ?: venmoAccounts?.getOrNull(0)
      )?.paymentToken
) {
  // Built once per instance; as a body property it is left out of the data-class equals, hashCode
  // and toString.
  val payments : ArrayList<PaymentMethod> = ArrayList<PaymentMethod>().apply {
    creditCards?.let { addAll(it) }
    payPalAccounts?.let { addAll(it) }
    venmoAccounts?.let { addAll(it) }
  }
  // Falls back to the first payment when none matches the default token.
  fun getDefaultPayment() : PaymentMethod? = payments.firstOrNull{ it.paymentToken == defaultToken }
      ?: payments.getOrNull(0)
}
