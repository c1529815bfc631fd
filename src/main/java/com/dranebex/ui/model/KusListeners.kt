/*
 * Callback interfaces that chat list rows use to report user actions. Each method receives the
 * row's data, so the implementer needs no lookups of its own.
 */
package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusKObjectAction
import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.core.models.chat.KusMessageAction

interface ChatMessageItemListener {
    fun onRetryClicked(tempChatMessage: KusUIChatMessage.SelfChatMessage)
    fun onTextLongClicked(text: String?)
    fun onImageClicked(imageUrl: String?)
    fun onAttachmentClicked(data: KusUIChatMessage)
}

interface SatisfactionRatingItemListener {
    fun onRatingClicked(rating: Int, satisfaction: KusUIChatSatisfaction)
    fun changeFeedbackClicked(satisfaction: KusUIChatSatisfaction, isLocked: Boolean)
}

interface AnswerFeedbackClickListener {
    fun answerFeedbackSelected(action: KusMessageAction, data: KusUIAnswerFeedbackTemplate)
}

interface QuickReplyClickListener {
    fun chipSelected(action: KusMessageAction)
    /**
     * The KB and multi-level list callbacks also get the KusQuickReply the chip belongs to, while
     * chipSelected and kObjectActionSelected get only the action.
     */
    fun kbChipSelected(action: KusMessageAction, data: KusQuickReply)
    fun kObjectActionSelected(action: KusKObjectAction)
    fun mllChipSelected(action: KusMLLChild, data: KusQuickReply)
}
