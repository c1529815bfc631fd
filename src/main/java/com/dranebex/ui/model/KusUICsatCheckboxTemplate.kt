/*
 * Holds a checkbox survey question with its current selections, turns them into a KusCsatAnswer,
 * and reports whether a required question still has no selection.
 */
package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusCsatAnswer
import com.dranebex.core.models.chat.KusCsatQuestionTemplateType

data class KusUICsatCheckboxTemplate(
    val id: String,
    val prompt: String,
    val isRequired: Boolean,
    val enumeration: List<String>,
    val enumerationRaw: List<String>?,
    val selections: List<String>?,
    val selectionsRaw: List<String>?
) : KusUICsatQuestionTemplate(KusCsatQuestionTemplateType.CHECKBOX) {
    /**
     * Null selection lists are replaced by empty lists in the answer.
     */
    override fun convertToAnswer(): KusCsatAnswer = KusCsatAnswer(
        id = id,
        prompt = prompt,
        selections = selections?: listOf(),
        selectionsRaw = selectionsRaw?: listOf()
    )

    /**
     * Returns true only for a required question whose selections are null or empty, so listOf("a")
     * gives false.
     */
    override fun isMandatory(): Boolean {
        if (isRequired) {
            if (selections.isNullOrEmpty()) {
                return true
            }
        }

        return false
    }
}
