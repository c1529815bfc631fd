package com.dranebex.core.adapters.moshi

import com.squareup.moshi.JsonQualifier

/**
 * Like KusDate, for a Long? whose JSON date may be null.
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class KusOptionalDate
