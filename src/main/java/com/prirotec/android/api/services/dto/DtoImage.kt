package com.prirotec.android.api.services.dto

import com.prirotec.android.api.database.deals.DealImage
import com.prirotec.android.api.ext.getFixUrlIfNeeded
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoImage(
    var url: String,
    val width: Int?,
    val height: Int?
) : Serializable {

    /**
     * A url without a protocol is stored with one, so the model and the database image get the
     * fixed string.
     */
    init {
        url = url.getFixUrlIfNeeded() ?: url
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
