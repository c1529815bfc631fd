/*
 * A message template of the MLL type whose body and action tree back messageBody and
 * messageActions.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusMLLMessageTemplate(
    val body: String,
    val actions: KusMLLTree
) :
    KusMessageTemplate(KusMessageTemplateType.MLL.value) {

    override val messageBody: String
        get() = body

    override val messageActions: Any
        get() = actions
}
