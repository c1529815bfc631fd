/*
 * Carries deal ids as a Moshi-encoded list; also Java Serializable.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoCartRecommendationsRequest(val dealIds: List<Long>) : Serializable
