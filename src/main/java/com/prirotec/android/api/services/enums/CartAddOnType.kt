/*
 * Kind of cart add-on; JSON gives "Undefined" or "ServiceFee", the only concrete type listed.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class CartAddOnType {
    @Json(name = "Undefined") UNDEFINED,
    @Json(name = "ServiceFee") SERVICE_FEE
}
