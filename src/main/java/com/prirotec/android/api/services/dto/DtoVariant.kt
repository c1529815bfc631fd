/*
 * Holds a variant's two ids, its name, three integer counts and its InformationFlags. All of them
 * are non-null with no defaults, and the class is JSON-mappable and Java-serializable.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.InformationFlags
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoVariant(
    val id: Long,
    val productVariantId: Long,
    val name: String,
    val quantity: Int,
    val optionCount: Int,
    val inventoryCount: Int,
    val informationFlags: InformationFlags
) : Serializable
