package com.prirotec.android.api.database.navigation

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Instant

/**
 * Visit count of one navigation item, in the navigationVisits table.
 */
@Entity(tableName = "navigationVisits")
data class NavigationVisit(
    val navCode: String?,
    val numVisits: Int,
) {
    /**
     * id and timestamp sit outside the constructor, so the data class's equals, hashCode and copy
     * ignore them.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var timestamp: Instant = Instant.now()
}
