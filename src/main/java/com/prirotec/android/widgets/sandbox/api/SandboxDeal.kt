/*
 * Holds one deal read from JSON: nullable text and link fields plus counts, a sold-out flag and
 * revenue figures, each taking its declared default when the key is absent.
 */
package com.prirotec.android.widgets.sandbox.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SandboxDeal(
    val imageUrl: String? = null,
    val rating: Int = 5,
    val title: String? = null,
    val likeCount: Int = 0,
    val viewUrl: String? = null,
    val sellerName: String? = null,
    val quantityTotal: Int = 0,
    val quantityRemaining: Int = 0,
    val isSoldOut: Boolean = false,
    val revenueMax: Double = 0.0,
    val revenueRemaining: Double = 0.0,
    val revenueToday: Double = 0.0,
    val revenueTotal: Double = 0.0,
    val dealId: Long = 0
) : Serializable
