/*
 * Converts between Instant and a Long of epoch milliseconds for storage. Nulls pass through in
 * both directions, and any negative stored value, such as -5, reads back as MIN_INSTANT, epoch
 * second 0.
 */
package com.prirotec.android.api.database

import java.time.Instant

class InstantLongConverter {

  companion object {
    @JvmField
    val MIN_INSTANT = Instant.ofEpochSecond(0)

    @JvmStatic
    fun fromLongToInstant(value: Long?) : Instant? = when {
        value != null -> {
            if (value >= 0) {
                Instant.ofEpochMilli(value)
            } else {
                MIN_INSTANT
            }
        }
        else -> null
    }

    @JvmStatic
    fun fromInstantToLong(date: Instant?): Long? = date?.toEpochMilli()
  }
}
