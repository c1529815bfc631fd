package com.prirotec.android.core.data.tracker.database.event

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "event")
class Event {
    /**
     * id 0 means unsaved; the insert statement turns 0 into NULL so SQLite assigns the next rowid.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var content = ""
    var accountGuid = ""
    var timeZoneOffsetMinutes: Long = 0
    var featureFlags: String? = null
    var appVersion = ""
    var appEnvironment = ""
}
