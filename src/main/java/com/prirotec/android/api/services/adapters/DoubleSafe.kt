/*
 * Qualifier that sends Double fields to the adapter that maps JSON null to 0.0.
 */
package com.prirotec.android.api.services.adapters

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DoubleSafe
