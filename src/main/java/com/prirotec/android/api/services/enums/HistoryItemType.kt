/*
 * Kinds of account history entries, covering credits, gifts, purchases, refunds and charges.
 * Constant names shorten the JSON names; for example, TYPE_CREDIT_EXP reads "CreditExpiration".
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class HistoryItemType {
    @Json(name = "ManualCredit") TYPE_MANUAL_CREDIT,
    @Json(name = "Gift") TYPE_GIFT,
    @Json(name = "Purchase") TYPE_PURCHASE,
    @Json(name = "Refund") TYPE_REFUND,
    @Json(name = "CreditExpiration") TYPE_CREDIT_EXP,
    @Json(name = "RefundCancellation") TYPE_REFUND_CANCEL,
    @Json(name = "ManualCharge") TYPE_MANUAL_CHARGE
}
