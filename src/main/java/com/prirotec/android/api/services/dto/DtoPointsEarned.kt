/*
 * Moshi payload; having no default, pointsEarned must appear in the JSON.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoPointsEarned(val pointsEarned: Int)
