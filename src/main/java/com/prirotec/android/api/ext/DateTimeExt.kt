/*
 * Date helpers built on java.time, so callers need API 26 or later. getRelativeDateString formats
 * an Instant relative to the current time at whole-day resolution and returns an empty string for
 * null. isToday checks whether a LocalDate falls on the current date in the system default time
 * zone.
 */
package com.prirotec.android.api.ext

import android.os.Build
import android.text.format.DateUtils

import androidx.annotation.RequiresApi

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

@get:RequiresApi(Build.VERSION_CODES.O)
val currentInstant: Instant
    get() = Instant.now()

@RequiresApi(Build.VERSION_CODES.O)
fun getRelativeDateString(instant: Instant?): String {
    return instant?.let {
        // With DAY_IN_MILLIS as the smallest unit, spans shorter than a day are not broken into
        // hours or minutes.
        DateUtils.getRelativeTimeSpanString(
            it.toEpochMilli(),
            System.currentTimeMillis(),
            DateUtils.DAY_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_RELATIVE or DateUtils.FORMAT_SHOW_YEAR
        )
    }?.toString() ?: ""
}

@RequiresApi(Build.VERSION_CODES.O)
private fun getToday(): LocalDate {
    return LocalDateTime.ofInstant(currentInstant, ZoneId.systemDefault()).toLocalDate()
}

@RequiresApi(Build.VERSION_CODES.O)
fun LocalDate.isToday(): Boolean {
    return this.isSameDay(getToday())
}

/**
 * Checks if two dates are on the same day ignoring time.
 */
@RequiresApi(Build.VERSION_CODES.O)
private fun LocalDate.isSameDay(date1: LocalDate?): Boolean {
    requireNotNull(date1) { "The dates must not be null" }
    // Matching both year and day of year is the same as matching the calendar date. The null check
    // throws IllegalArgumentException, but isToday always passes a date, so it cannot trigger from
    // there.
    return (this.year == date1.year
            && this.dayOfYear == date1.dayOfYear)
}
