package com.dranebex.core.models.chat

/**
 * value is the "displayType" label the polymorphic question adapter keys on.
 */
enum class KusCsatQuestionTemplateType(val value: String) {
    TEXT("text"),
    /**
     * KusCsatRadioTemplate passes this value up as its displayType.
     */
    RADIO("radio"),
    CHECKBOX("checkbox"),
}
