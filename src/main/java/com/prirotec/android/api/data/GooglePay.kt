/*
 * Google Pay payment method, reporting the GOOGLE_PAY type and a fixed token string.
 */
package com.prirotec.android.api.data

import com.prirotec.android.api.services.interfaces.PaymentMethod

class GooglePay : PaymentMethod {
  override val paymentType = PaymentType.GOOGLE_PAY

  override val paymentToken: String
    get() = "GOOGLE_PAY_TOKEN"
}
