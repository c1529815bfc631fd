/*
 * A serializable option with an id, display text, an optional extra price and image links. It
 * renders as its text and turns into a database row for a trait.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.database.deals.DealTraitOption
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoOption(
    val id: Long,
    val valueText: String,
    val additionalPrice: Double?,
    val imageUrl: String?,
    val thumbnailUrl: String?,
) : Serializable {
    /**
     * Only the display text is returned, so anything that prints the object as a string shows just
     * that text.
     */
    override fun toString(): String = valueText

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DtoOption) return false

        if (id != other.id) return false
        if (valueText != other.valueText) return false
        if (additionalPrice != other.additionalPrice) return false
        if (imageUrl != other.imageUrl) return false
        if (thumbnailUrl != other.thumbnailUrl) return false

        return true
    }

    /**
     * Combines the same five fields that equals compares, with null counting as 0, so equal
     * options hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + valueText.hashCode()
        result = 31 * result + (additionalPrice?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Copies every field into a DealTraitOption, storing this id as optionId under the given
     * traitId.
     */
    fun toDbOption(traitId: Long) = DealTraitOption(
        traitId = traitId,
        optionId = id,
        valueText = valueText,
        additionalPrice = additionalPrice,
        imageUrl = imageUrl,
        thumbnailUrl = thumbnailUrl
    )
}
