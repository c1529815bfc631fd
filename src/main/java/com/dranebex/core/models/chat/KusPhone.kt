package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * KusPhone
 *
 * @constructor
 *
 * @param phone - String
 */
@JsonClass(generateAdapter = true)
data class KusPhone(val phone: String)
