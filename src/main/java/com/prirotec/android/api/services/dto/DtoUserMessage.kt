/*
 * Holds a message with required message, title and guid; frequency, promptUpdate and type default
 * to Once, false and Default when they are absent.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.DtoMessageFrequency
import com.prirotec.android.api.services.enums.DtoMessageType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoUserMessage(
    val frequency : DtoMessageFrequency = DtoMessageFrequency.Once,
    val message : String,
    val title : String,
    val guid: String,
    val promptUpdate : Boolean = false,
    val type: DtoMessageType = DtoMessageType.Default
)
