/*
 * Immutable feed descriptor read from JSON; omitted fields fall back to a display name derived
 * from code, FeedType.Other, ordinal 0 and no row.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.FeedType
import com.prirotec.android.kotlinx.displayName
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoFeed(
    val code: String,
    val displayName: String? = code.displayName(),
    val type: FeedType? = FeedType.Other,
    val ordinal: Int = 0,
    val row: Int? = null
) : Serializable
