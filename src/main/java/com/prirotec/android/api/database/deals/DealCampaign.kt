/*
 * Holds the display data for a campaign tied to a deal, and derives the text and style to show
 * from its nullable fields.
 */
package com.prirotec.android.api.database.deals

import androidx.annotation.Keep
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Represents a campaign shown for a deal.
 */
data class DealCampaign(
    val dealId: Long = 0,
    val name: String? = null,
    val description: String? = null,
    val iconImageUrl: String? = null,
    val url: String? = null,
    val bannerImageUrl: String? = null,
    val layout: String? = null,
    val text: String? = null,
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val monochromeIconUrl: String? = null
) : Serializable {
    /**
     * Declared outside the constructor, so the data-class equals, hashCode, toString and copy
     * ignore it, and copy resets it to 0.
     */
    @Keep
    @PrimaryKey(autoGenerate = false)
    var id: Long = 0

    /**
     * Uses text only if it has non-space characters: text "  " or null gives name, and if both are
     * null the result is null.
     */
    val mainText: String?
        get() = if (text.isNullOrBlank()) name else text

    // Falls back to the last style when the layout matches none
    val style: CampaignStyle
        get() = CampaignStyle.values().find { it.name.equals(layout, ignoreCase = true) }
            ?: CampaignStyle.values().last()
}
