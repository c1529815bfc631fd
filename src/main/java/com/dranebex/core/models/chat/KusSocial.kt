package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * Both properties are required with no defaults, so a payload missing either key fails to parse.
 */
@JsonClass(generateAdapter = true)
public data class KusSocial(
    public val username: String,
    public val type: KusSocialType
)
