/*
 * Holds one payment of an order; the three flags are computed once at construction, are false when
 * paymentMethodType is null, and are left out of equals and the JSON adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoOrderPaymentMethod(
  val amount: Double? = null,
  val paymentMethodType: String? = null,
  val cardholderName: String? = null,
  val cardType: String? = null,
  val lastFour: String? = null,
): Serializable {
  val isCreditCard = "CreditCard" == paymentMethodType
  val isGooglePay = "GooglePay" == paymentMethodType
  val isKlarna = "Klarna" == paymentMethodType
}
