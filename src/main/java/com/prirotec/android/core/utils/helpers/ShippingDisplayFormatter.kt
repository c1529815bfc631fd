/*
 * Builds shipping texts from Android string and plural resources. An average ship time in days is
 * rounded up to at least one day. The ship-by date is shown as a weekday in the device's time
 * zone, and a small shipping price is formatted for display.
 */
package com.prirotec.android.core.utils.helpers

import android.content.Context

import com.prirotec.android.R
import com.prirotec.android.api.utils.DateFormatters
import com.prirotec.android.kotlinx.getPriceString

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

import java.util.Locale

import kotlin.math.ceil

class ShippingDisplayFormatter(private val context: Context) {

    /**
     * A null average falls back to one day, e.g. 2.3 gives 3.
     */
    fun getAverageShipDuration(averageShipTime: Double?): String {
        val time = getAverageShipTime(averageShipTime) ?: 1
        return context.resources.getQuantityString(R.plurals.ship_average_time, time, time)
    }

    fun getShippingInfoText(
        averageShipTimeDate: Instant?,
        averageShipTime: Double?,
    ): String {

        // Without a date, the estimate falls ten days after now.
        val shipByDate = DAY_WEEK_FORMATTER
            .format(averageShipTimeDate ?: Instant.now().plus(10, ChronoUnit.DAYS))

        val time = getAverageShipTime(averageShipTime)

        // A null average uses the date-only message; otherwise the duration plural is lowercased
        // and added to it.
        return if (time == null) {
            context.getString(R.string.ship_by_date_estimate, shipByDate)
        } else {
            val averageShipDuration =
                context.resources.getQuantityString(R.plurals.ship_average_time, time, time)
            context.getString(
                R.string.ship_by_average_date,
                shipByDate,
                averageShipDuration.lowercase(Locale.US)
            )
        }
    }

    /**
     * Returns (true, text) only for a known price below 2.0 on a deal not marked free, e.g. 1.5
     * gives the formatted price and 0.0 the free-shipping text. Otherwise it returns (false, "").
     */
    fun getShippingPriceIfLowerThanSetAmount(shipPrice: Double?, isShipFree: Boolean) =

        if (shipPrice != null && !isShipFree && shipPrice < 2.0) {

            if (shipPrice == 0.0) {
                true to context.getString(R.string.free_shipping)
            } else {
                true to context.getString(R.string.shipping_price, shipPrice.getPriceString())
            }

        } else
            false to ""

    companion object {
        /**
         * The zone is the system default at class load, so later zone changes are not picked up.
         */
        val DAY_WEEK_FORMATTER: DateTimeFormatter =
            DateFormatters.DAY_OF_THE_WEEK_FORMATTER.withZone(ZoneId.systemDefault())
        val MONTH_YEAR_FORMATTER: DateTimeFormatter =
            DateFormatters.MONTH_YEAR_FORMATTER.withZone(ZoneId.systemDefault())
        val SHORT_MONTH_YEAR_FORMATTER: DateTimeFormatter =
            DateFormatters.SHORT_MONTH_FORMATTER.withZone(ZoneId.systemDefault())
        val MONTH_DAY_YEAR_FORMATTER: DateTimeFormatter =
            DateFormatters.DATE_FORMATTER.withZone(ZoneId.systemDefault())

        /**
         * Rounds up and floors at 1: 0.2 gives 1, 0.0 and negatives give 1, and null stays null so
         * callers can tell it is unknown.
         */
        fun getAverageShipTime(averageShipTime: Double?): Int? =

            if (averageShipTime != null) {
                val time = averageShipTime
                    .let {
                        ceil(it).toInt()
                    }
                if (time <= 0) 1 else time
            } else
                null
    }

}
