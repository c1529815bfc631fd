package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusKObjectAction
import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusMessageTemplateType
import com.dranebex.core.models.kb.KusKbArticle

/**
 * Actions the newest message offers below the chat list; only one is shown at a time.
 */
sealed class KusUiTemplate(val type: KusMessageTemplateType)

/**
 * Chips or cards to answer with: plain replies, deflection follow-ups, a multi-level list or
 * object actions, depending on templateType.
 */
data class KusQuickReply(
    val templateType: KusMessageTemplateType,
    val actions: List<KusMessageAction>? = null,
    val articles: List<KusKbArticle>? = null,
    val mllActions: List<KusMLLChild>? = null,
    val objectActions: List<KusKObjectAction>? = null
) : KusUiTemplate(templateType)

/**
 * "Did this answer help?" buttons, shown as text buttons or emoji by the actions' value type.
 */
data class KusUIAnswerFeedbackTemplate(
    val templateType: KusMessageTemplateType,
    val actions: List<KusMessageAction>,
    val followupText: String?,
    val body: String?
) : KusUiTemplate(templateType)
