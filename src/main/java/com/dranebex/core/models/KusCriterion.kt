package com.dranebex.core.models

import com.squareup.moshi.JsonClass

/**
 * With every field transient, JSON neither fills nor writes these values; callers set them after
 * parsing.
 */
@JsonClass(generateAdapter = true)
data class KusCriterion(
    // All fields are transient and are not read from or written to JSON
    @Transient
    var customerProperty: KusCustomerProperty? = null,
    @Transient
    var sessionProperty: KusSessionProperty? = null,
    @Transient
    var operator: KusOperator? = null,
    @Transient
    var value: Any? = null
)
