/*
 * Converts KusDate-qualified Longs between ISO 8601 strings and epoch milliseconds through Gson's
 * ISO8601Utils.
 */
package com.dranebex.core.adapters.moshi

import com.google.gson.internal.bind.util.ISO8601Utils
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.ParsePosition
import java.util.Date

/**
 * ISO 8601 date strings to epoch milliseconds and back.
 */
internal class KusDateJsonAdapter {
    /**
     * A malformed date string makes parse throw.
     */
    @FromJson
    @KusDate
    fun fromJson(date: String): Long = ISO8601Utils.parse(date, ParsePosition(0)).time

    /**
     * The date is written in UTC with milliseconds.
     */
    @ToJson
    fun toJson(@KusDate date: Long): String = ISO8601Utils.format(Date(date), true)
}
