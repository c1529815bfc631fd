/*
 * Callbacks that the satisfaction question rows use to report answers by question id: text edits,
 * single choices, and checkbox toggles carrying their checked state.
 */
package com.dranebex.ui.ui.chat.csat.itemview

internal interface KusCsatTextQuestionListener {
    fun onTextChanged(questionId: String, value: String)
}

internal interface KusCsatRadioQuestionListener {
    fun onOptionSelected(questionId: String, value: String, rawValue: String?)
}

internal interface KusCsatCheckboxQuestionListener {
    fun onOptionSelected(questionId: String, value: String, rawValue: String?, isChecked: Boolean)
}
