/*
 * Sealed chat template base: a type string, a transient id, and abstract body and actions.
 */
package com.dranebex.core.models.chat

import kotlin.jvm.Transient

sealed class KusMessageTemplate(
        val templateType: String,
        @Transient var id: String = "")
{
    abstract val messageBody: String
    abstract val messageActions: Any?
}
