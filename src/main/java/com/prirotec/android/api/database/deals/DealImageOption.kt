package com.prirotec.android.api.database.deals

import androidx.annotation.Keep
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * This entity contains a mapping of the image associated with an option.
 */
data class DealImageOption(
    val dealId: Long = 0,
    val optionId: Long = 0,
    val sourceImageIndex: Int = 0,
    val sortOrder : Int = 0
) : Serializable {
    /**
     * Body property, so id is not part of equals, hashCode or copy. A copied instance starts again
     * at id 0.
     */
    @Keep
    @PrimaryKey(autoGenerate = false)
    var id : Long = 0
}
