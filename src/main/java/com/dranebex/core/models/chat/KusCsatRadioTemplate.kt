package com.dranebex.core.models.chat

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A CSAT question answered by choosing one option of enumeration.
 */
@Keep
@Parcelize
@JsonClass(generateAdapter = true)
data class KusCsatRadioTemplate(
    override val id: String,
    val prompt: String,
    val isRequired: Boolean,
    val type: String?,
    val enumeration: List<String>,
    val enumerationRaw: List<String>?,
) : KusCsatQuestionTemplate(KusCsatQuestionTemplateType.RADIO.value)
