/*
 * Deal record decoded by a Moshi adapter. Every field has a default, so missing keys fall back to
 * zero, empty or null. productId uses the LongSafe qualifier, and url is read from the
 * productPageUrl key.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.adapters.LongSafe
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class AlgoliaDeal(
	val dealId: Long = 0L,
	@LongSafe val productId: Long = 0,
	val title: String = "",
	val price: Double = 0.0,
	val retailPrice: Double = 0.0,
	val startDate: LocalDateTime? = null,
	val endDate: LocalDateTime? = null,
	val isSoldOut: Boolean = false,
	val mainImageUrl: String? = null,
	@Json(name = "productPageUrl") val url: String? = null,
	val _highlightResult: AlgoliaDealHighlightResult? = null
) : Serializable
