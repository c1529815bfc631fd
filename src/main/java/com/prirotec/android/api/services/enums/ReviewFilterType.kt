/*
 * Filters for a review list: any review, positive or negative ones, or an exact star count from
 * five down to one. Each is read from its PascalCase JSON name.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ReviewFilterType {
    @Json(name = "Any") ANY,
    @Json(name = "Positive") POSITIVE,
    @Json(name = "Negative") NEGATIVE,
    @Json(name = "FiveStar") FIVE_STAR,
    @Json(name = "FourStar") FOUR_STAR,
    @Json(name = "ThreeStar") THREE_STAR,
    @Json(name = "TwoStar") TWO_STAR,
    @Json(name = "OneStar") ONE_STAR
}
