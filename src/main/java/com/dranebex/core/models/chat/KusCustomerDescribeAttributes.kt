package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * What the app tells the server about the current customer: contact details and custom
 * attributes.
 */
@JsonClass(generateAdapter = true)
data class KusCustomerDescribeAttributes(
    val emails: List<String>? = null,
    val phones: List<KusPhone>? = null,
    val socials: List<KusSocial>? = null,
    val custom: Map<String, Any?>? = null
)
