package com.dranebex.core.models.chat

/**
 * value is the "templateType" label the polymorphic template adapter keys on.
 */
enum class KusMessageTemplateType(val value: String) {
    /**
     * Each label must stay unique. Renaming a constant keeps the wire format, but editing a label
     * changes it.
     */
    TEXT("text"),
    QUICK_REPLY("quick_replies"),
    DEFLECTION("kb_deflection"),
    ANSWER_BUTTON_FEEDBACK("answer_button_feedback"),
    MLL("mll"),
    LIST("list"),
}
