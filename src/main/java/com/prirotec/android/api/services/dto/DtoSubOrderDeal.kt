/*
 * Carries a deal's optional category codes, which are null when absent.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoSubOrderDeal(
        val categoryCodes: List<String>? = null
) : Serializable
