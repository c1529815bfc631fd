/*
 * Shifts a millisecond timestamp by the offset difference between two zones, and builds a Calendar
 * for a zone.
 */
package com.dranebex.core.utils.helpers

import java.util.Calendar
import java.util.TimeZone

internal object DateUtil{
    fun getAdjustedTime(
        date: Long,
        fromTimeZone: String,
        toTimeZone: String
    ): Long {
        val timeZone = TimeZone.getTimeZone(toTimeZone)
        val originTimeZone = TimeZone.getTimeZone(fromTimeZone)

        val offset = timeZone.getOffset(date).toLong()
        val originOffset = originTimeZone.getOffset(date).toLong()

        // Both offsets are read at the same instant, so daylight saving counts; going from +1h to
        // +3h adds 7,200,000 ms.
        return date + offset - originOffset
    }


    fun getCalendar(timeZone: TimeZone): Calendar {
        return Calendar.getInstance(timeZone)
    }
}
