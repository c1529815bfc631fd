/*
 * Sort orders, each carrying the string sent to the server and a string resource for its label.
 */
package com.prirotec.android.api.services.enums

import androidx.annotation.StringRes
import com.prirotec.android.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SortOption(val serverName: String, @StringRes private val displayNameRes: Int) {
    @Json(name = "PriceLow") PRICE_LOW_TO_HIGH("PriceLow", R.string.price_low_to_high),
    @Json(name = "PriceHigh") PRICE_HIGH_TO_LOW("PriceHigh", R.string.price_high_to_low),
    @Json(name = "Newest") NEW("Newest", R.string.price_new),
    @Json(name = "Popular") POPULAR("Popular", R.string.price_popular),
    @Json(name = "Oldest") ENDING_SOON("Oldest", R.string.price_ending_soon);

    companion object
}
