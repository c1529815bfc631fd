/*
 * Holds five nullable address parts, each mapped by Moshi under its own property name; the class
 * is Java-serializable.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoValidateAddress(
    val streetAddress: String?,
    val extendedAddress: String?,
    val locality: String?,
    val region: String?,
    val postalCode: String?
) : Serializable
