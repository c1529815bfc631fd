package com.dranebex.core.adapters.moshi

import com.squareup.moshi.JsonQualifier

/**
 * Marks a Long that the JSON holds as an ISO 8601 date; read and written by KusDateJsonAdapter.
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class KusDate
