/*
 * Holds shared US-locale date and time formatters for parsing and display. DateTimeFormatter is
 * immutable and thread-safe, so these single instances can be reused everywhere.
 */
package com.prirotec.android.api.utils

import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

object DateFormatters {
    /**
     * Parses timestamps that have exactly three millisecond digits and a literal Z. The UTC zone
     * lets the parsed result resolve to an Instant.
     */
    val S_UTC_PARSER: DateTimeFormatter = DateTimeFormatter
        .ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .withZone(ZoneOffset.UTC)

    /**
     * The fixed zone lets this format an Instant as a UTC calendar date.
     */
    val LOCAL_DATE_UTC_PARSER: DateTimeFormatter = DateTimeFormatter
        .ofPattern("yyyy-MM-dd", Locale.US)
        .withZone(ZoneOffset.UTC)

    /**
     * No zone is set, so formatting an Instant directly throws; callers must pass a date or
     * date-time type.
     */
    val SHORT_MONTH_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)

    val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US)

    val DAY_OF_THE_WEEK_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM dd", Locale.US)

    val MONTH_YEAR_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM, yyyy", Locale.US)

    /**
     * HH is a 24-hour clock, and instants are shown in UTC rather than device local time.
     */
    val TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.US)
        .withZone(ZoneOffset.UTC)
}
