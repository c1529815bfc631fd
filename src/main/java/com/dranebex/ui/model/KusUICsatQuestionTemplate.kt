/*
 * Defines the shared contract of the UI survey question models and converts core question
 * templates, together with any saved answer, into them. The generic asUIModel picks a per-type
 * overload by matching displayType against each type's value. That overload copies the question
 * fields and fills in the answer or selections from the response. Each resulting model then
 * supplies convertToAnswer and isMandatory.
 */
package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusCsatAnswer
import com.dranebex.core.models.chat.KusCsatCheckboxTemplate
import com.dranebex.core.models.chat.KusCsatQuestionTemplate
import com.dranebex.core.models.chat.KusCsatQuestionTemplateType
import com.dranebex.core.models.chat.KusCsatRadioTemplate
import com.dranebex.core.models.chat.KusCsatTextTemplate

sealed class KusUICsatQuestionTemplate(
    type: KusCsatQuestionTemplateType
) {
    abstract fun convertToAnswer(): KusCsatAnswer
    abstract fun isMandatory(): Boolean
}

/**
 * answer defaults to null but answerRaw has no default, so callers must pass answerRaw explicitly,
 * even when it is null.
 */
fun KusCsatTextTemplate.asUIModel(
    answer: String? = null,
    answerRaw: String?
): KusUICsatTextTemplate = KusUICsatTextTemplate(
    id = id,
    prompt = prompt,
    answer = answer,
    answerRaw = answerRaw,
    isRequired = isRequired
)

fun KusCsatRadioTemplate.asUIModel(
    answer: String? = null,
    answerRaw: String?
): KusUICsatRadioTemplate = KusUICsatRadioTemplate(
    id = id,
    prompt = prompt,
    answer = answer,
    answerRaw = answerRaw,
    enumeration = enumeration,
    enumerationRaw = enumerationRaw,
    isRequired = isRequired
)

fun KusCsatCheckboxTemplate.asUIModel(
    selections: List<String>? = null,
    selectionsRaw: List<String>?
): KusUICsatCheckboxTemplate = KusUICsatCheckboxTemplate(
    id = id,
    prompt = prompt,
    isRequired = isRequired,
    enumeration = enumeration,
    enumerationRaw = enumerationRaw,
    selections = selections,
    selectionsRaw = selectionsRaw
)

/**
 * Returns null when displayType matches none of TEXT, RADIO or CHECKBOX; a null response passes
 * null answers, so the question starts empty.
 */
fun KusCsatQuestionTemplate.asUIModel(response: KusCsatAnswer?): KusUICsatQuestionTemplate? {
    var uiModel: KusUICsatQuestionTemplate? = null
    when(this.displayType) {
        KusCsatQuestionTemplateType.TEXT.value -> {
            uiModel = (this as KusCsatTextTemplate).asUIModel(
                answer = response?.answer,
                answerRaw = response?.answerRaw)
        }
        KusCsatQuestionTemplateType.RADIO.value -> {
            uiModel = (this as KusCsatRadioTemplate).asUIModel(
                answer = response?.answer,
                answerRaw = response?.answerRaw
            )
        }
        KusCsatQuestionTemplateType.CHECKBOX.value -> {
            uiModel = (this as KusCsatCheckboxTemplate).asUIModel(
                selections = response?.selections,
                selectionsRaw = response?.selectionsRaw
            )
        }
    }

    return uiModel
}
