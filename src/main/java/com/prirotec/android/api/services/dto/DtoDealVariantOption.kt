/*
 * Pairs a product option id with its selected value id; both are required.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoDealVariantOption(
    val productOptionId: Long,
    val productOptionValueId: Long
) : Serializable
