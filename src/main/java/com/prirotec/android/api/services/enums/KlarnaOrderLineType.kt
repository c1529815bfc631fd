/*
 * Order line kinds in Klarna's snake_case terms; SHIPPING maps to "shipping_fee" and SERVICE_FEE
 * to "surcharge".
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class KlarnaOrderLineType {
    @Json(name = "physical") PHYSICAL,
    @Json(name = "sales_tax") SALES_TAX,
    @Json(name = "shipping_fee") SHIPPING,
    @Json(name = "discount") DISCOUNT,
    @Json(name = "surcharge") SERVICE_FEE
}
