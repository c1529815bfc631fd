/*
 * Account credit summary with total balance, total count and an optional account list, every field
 * defaulted.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoAccountCredit(
    val totalBalance: Double = 0.0,
    val totalCount: Int = 0,
    val accounts: List<DtoAccountItem>? = null
)
