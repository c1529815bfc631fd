/*
 * Holds a single-choice survey question with its options and current answer, turns it into a
 * KusCsatAnswer, and reports whether a required question is still unanswered.
 */
package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusCsatAnswer
import com.dranebex.core.models.chat.KusCsatQuestionTemplateType

data class KusUICsatRadioTemplate(
    val id: String,
    val prompt: String,
    val isRequired: Boolean,
    val enumeration: List<String>,
    val enumerationRaw: List<String>?,
    val answer: String?,
    val answerRaw: String?
) : KusUICsatQuestionTemplate(KusCsatQuestionTemplateType.RADIO) {
    override fun convertToAnswer(): KusCsatAnswer = KusCsatAnswer(
        id = id,
        prompt = prompt,
        answer = answer?: "",
        answerRaw = answerRaw?: ""
    )

    /**
     * A blank answer such as " " counts as unanswered, so a required question with it returns
     * true.
     */
    override fun isMandatory(): Boolean {
        if (isRequired) {
            if (answer.isNullOrBlank()) {
                return true
            }
        }

        return false
    }
}
