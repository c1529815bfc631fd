/*
 * Klarna payment method with an optional amount, reporting the KLARNA type and a fixed token.
 */
package com.prirotec.android.api.data

import com.prirotec.android.api.services.interfaces.PaymentMethod

data class Klarna(
  val amount: Double?
) : PaymentMethod {
  override val paymentType = PaymentType.KLARNA

  override val paymentToken: String
    get() = "KLARNA_TOKEN"
}
