package com.prirotec.android.api.services.dto

import com.prirotec.android.api.database.deals.DealImage
import com.prirotec.android.api.ext.getFixUrlIfNeeded
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoImage(
    val url: String,
    val width: Int?,
    val height: Int?
) : Serializable {

    /**
     * The result of fixUrlIfNeeded is discarded, so url itself keeps the string it was given.
     */
    init {
        url.getFixUrlIfNeeded()
    }

    /**
     * A missing width or height is stored as 0, so a DtoImage with nulls maps to a 0 by 0
     * DealImage.
     */
    fun toDbImage(dealId: Long) = DealImage(
        width ?: 0,
        height ?: 0,
        dealId,
        url
    )
}
