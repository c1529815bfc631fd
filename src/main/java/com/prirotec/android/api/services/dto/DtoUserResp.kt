/*
 * Wraps one required DtoUser; it is JSON-mapped by Moshi and Java-serializable.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoUserResp(
    val user: DtoUser
) : Serializable
