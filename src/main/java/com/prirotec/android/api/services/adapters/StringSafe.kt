/*
 * Runtime-visible Moshi qualifier that routes annotated String values through StringSafeAdapter.
 */
package com.prirotec.android.api.services.adapters

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class StringSafe
