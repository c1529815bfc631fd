/*
 * A single credit account with creation and expiry instants, description, starting balance and
 * current balance, all nullable without defaults.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

import java.time.Instant

@JsonClass(generateAdapter = true)
data class DtoAccountItem(
    val createdDate: Instant?,
    val expirationDate: Instant?,
    val description: String?,
    val startingBalance: Double?,
    val balance: Double?
)
