/*
 * Holds an add-on's type and money totals; every property has a default, so any key may be absent.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.CartAddOnType
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CartAddOn(
        val type: CartAddOnType? = null,
        val total: Double = 0.0,
        val taxes: Double = 0.0,
        val grandTotal: Double = 0.0) : Serializable
