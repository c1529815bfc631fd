/*
 * Describes one sized image URL of a deal.
 */
package com.prirotec.android.api.database.deals

import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Represents an image of a deal together with its size.
 */
data class DealImage(
    val width: Int = 0,
    val height: Int = 0,
    val dealId: Long = 0,
    val url: String = ""
) : Serializable {
    @PrimaryKey(autoGenerate = false)
    var id: Long = 0

    /**
     * Mixes the four constructor fields that equals compares, so equal images hash equally and id
     * is left out.
     */
    override fun hashCode(): Int =
        ((dealId.hashCode() * 31 + url.hashCode()) * 31 + width) * 31 + height

    /**
     * Like the generated form, but omits id.
     */
    override fun toString(): String =
        "DealImage(dealId=$dealId, url=$url, width=$width, height=$height)"
}
