/*
 * Represents a PayPal account as a Moshi-serializable payment method whose token doubles as the
 * payment token and whose payment type is fixed to PAY_PAL.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.services.adapters.StringSafe
import com.prirotec.android.api.services.interfaces.PaymentMethod
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoPayPalAccount(
  val email: String? = null,
  @StringSafe val token: String = "",
  val isDefault: Boolean = false
) : Serializable, PaymentMethod {

  override val paymentToken: String get() = token

  override val paymentType: PaymentType get() = PaymentType.PAY_PAL
}
