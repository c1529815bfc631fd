/*
 * Single-field request body, read and written by KusIdentityPostBodyJsonAdapter.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusIdentityPostBody(val externalToken: String)
