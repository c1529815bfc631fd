/*
 * Lists the supported payment types, each mapped through @Json to the camel-case name it uses in
 * JSON.
 */
package com.prirotec.android.api.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PaymentType {
  /**
   * Кредитка
   */
  @Json(name = "creditCard")
  CREDIT_CARD,

  /**
   * Paypal
   */
  @Json(name = "paypal")
  PAY_PAL,

  /**
   * Поинты
   */
  @Json(name = "janeCredit")
  JANE_CREDIT,

  /**
   * Venmo
   */
  @Json(name = "venmo")
  VENMO,

  /**
   * Google Pay
   */
  @Json(name = "googlePay")
  GOOGLE_PAY,

  /**
   * Klarna
   */
  @Json(name = "klarna")
  KLARNA
}
