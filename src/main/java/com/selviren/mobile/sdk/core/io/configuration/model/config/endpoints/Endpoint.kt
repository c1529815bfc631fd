/*
 * Wraps a config URL; toUrl parses it with OkHttp, giving null when it is absent or malformed, and
 * toUrlString reformats a parsed one.
 */
package com.selviren.mobile.sdk.core.io.configuration.model.config.endpoints

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal data class Endpoint(val url: String?)

internal fun Endpoint.toUrl(): HttpUrl? = url?.toHttpUrlOrNull()

internal fun Endpoint.toUrlString(): String? = toUrl()?.toString()
