package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * Dranebex Chat Message Page
 *
 * @constructor
 *
 * @param data page contents
 */
@JsonClass(generateAdapter = true)
data class KusMessagePage(val data: List<Any>?)
