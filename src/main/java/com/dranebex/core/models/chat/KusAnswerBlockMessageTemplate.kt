/*
 * Answer message with body, actions and follow-up text, registered under the
 * ANSWER_BUTTON_FEEDBACK template type.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass (generateAdapter = true)
internal data class KusAnswerBlockMessageTemplate(
    val body: String,
    val actions: List<KusMessageAction>,
    val followupText: String
) : KusMessageTemplate(KusMessageTemplateType.ANSWER_BUTTON_FEEDBACK.value) {

    override val messageBody: String get() {
        return body
    }

    // Returned as Any?, so readers must cast to use the action list.
    override val messageActions: Any? get() {
        return actions
    }
}
