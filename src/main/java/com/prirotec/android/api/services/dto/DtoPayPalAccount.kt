package com.prirotec.android.api.services.dto

import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.services.adapters.StringSafe
import com.prirotec.android.api.services.interfaces.PaymentMethod
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Defaults let Moshi fill email, token and isDefault when a payload omits them; token falls back
 * to an empty string.
 */
@JsonClass(generateAdapter = true)
data class DtoPayPalAccount(
  val email: String? = null,
  @StringSafe val token: String = "",
  val isDefault: Boolean = false
) : Serializable, PaymentMethod {

  override fun getPaymentToken(): String = token

  override fun getPaymentType(): PaymentType = PaymentType.PAY_PAL
}
