/*
 * Holds a free-text survey question and its current answer, converts it to a KusCsatAnswer, and
 * reports whether a required question is still unanswered.
 */
package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusCsatAnswer
import com.dranebex.core.models.chat.KusCsatQuestionTemplateType

data class KusUICsatTextTemplate(
    val id: String,
    val prompt: String,
    val isRequired: Boolean,
    val answer: String?,
    val answerRaw: String?
) : KusUICsatQuestionTemplate(KusCsatQuestionTemplateType.TEXT) {
    /**
     * A null answer or answerRaw is sent as an empty string.
     */
    override fun convertToAnswer(): KusCsatAnswer = KusCsatAnswer(
        id = id,
        prompt = prompt,
        answer = answer?: "",
        answerRaw = answerRaw?: ""
    )

    override fun isMandatory(): Boolean {
        if (isRequired) {
            if (answer.isNullOrBlank()) {
                return true
            }
        }

        return false
    }
}
