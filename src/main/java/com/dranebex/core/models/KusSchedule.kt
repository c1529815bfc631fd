/*
 * Holds a JSON-mapped business-hours schedule and decides whether the current moment falls inside
 * it. isActiveBusinessHours first returns false for any enabled holiday whose date span covers the
 * current time shifted into the schedule's timezone. It then looks up today's weekday entry in
 * hours for a minute range that contains the current minute.
 */
package com.dranebex.core.models

import com.dranebex.core.adapters.moshi.KusDate
import com.dranebex.core.utils.helpers.DateUtil
import com.dranebex.core.utils.log.KusLog
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Calendar
import java.util.TimeZone

@JsonClass(generateAdapter = true)
data class KusSchedule(
    var id: String?,
    var rawJson: Any?,
    val name: String,
    val hours: Map<Int, List<List<Int>>>,
    val timezone: String,
    @Json(name = "default") val enabled: Boolean,
    var holidays: List<KusHoliday>?
) {

    companion object {
        var requiredProperties = listOf("hours", "timezone")
    }

    fun isActiveBusinessHours() : Boolean {

        val tz = TimeZone.getTimeZone(timezone)
        val calendar = DateUtil.getCalendar(tz)

        val currentTime = calendar.timeInMillis
        val currentTimeZone = TimeZone.getDefault().id
        // Holiday bounds are compared against this adjusted instant, so the schedule's timezone
        // rather than the device's decides holiday coverage.
        val currentTimeInKusatomerTimeZone = DateUtil.getAdjustedTime(currentTime, currentTimeZone, timezone)

        // check holiday
        holidays?.forEach {
            if (it.enabled && (currentTimeInKusatomerTimeZone >= it.startDate && currentTimeInKusatomerTimeZone <= it.endDate)) {
                KusLog.kusLogDebug("Current time is within Holiday")
                return false
            }
        }

        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so the keys in hours are 0 for Sunday
        // through 6 for Saturday.
        val day = calendar.get(Calendar.DAY_OF_WEEK) - 1
        // Minutes since midnight, so 14:30 gives 870.
        val time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        hours[day]?.forEach {
            // Each range must be a [start, end] pair in minutes with both ends inclusive; for
            // example, [540, 1020] covers 9:00 to 17:00. Entries of any other size are ignored.
            if (it.size == 2 && it[0] <= time && it[1] >= time)
                return true
        }
        KusLog.kusLogDebug("Current time is outside Business Hours")
        return false
    }

    // region HOLIDAY
    @JsonClass(generateAdapter = true)
    data class KusHoliday(
        val name: String,
        @KusDate
        val startDate: Long = 0,
        @KusDate
        val endDate: Long = 0,
        val enabled: Boolean
    )
    // endregion
}
