package com.dranebex.ui.utils.extensions

import android.content.Context
import android.text.format.DateUtils

/**
 * Message time for a chat row: the time alone for today's messages, otherwise the date and time.
 */
internal fun Long.asMessageTimestampText(context: Context): String {
    // isToday compares against the device's current local date; any other day, earlier or later,
    // gets the date as well.
    val flags = if (DateUtils.isToday(this)) {
        DateUtils.FORMAT_SHOW_TIME
    } else {
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_TIME
    }
    return DateUtils.formatDateTime(context, this, flags)
}
