package com.prirotec.android.api.database.deals

import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Represents a feature associated with a deal.
 */
data class DealFeature(
    val dealId: Long = 0,
    val feature: String = ""
) : Serializable {
    /**
     * Body property, so equals and hashCode compare only dealId and feature, never id.
     */
    @PrimaryKey(autoGenerate = false)
    var id: Long = 0
}
