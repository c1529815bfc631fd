/*
 * Click callbacks for the chat list's rows: a deflection article, a merged conversation by id,
 * starting a new conversation, and an MLL child.
 */
package com.dranebex.ui.ui.chat.itemview

import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.core.models.kb.KusKbArticle

interface KbDeflectClickListener {
    fun kbDeflectArticleClicked(data: KusKbArticle)
}

interface KusOpenMergedConversationClickListener {
    fun openMergedConversation(conversationId: String)
}

interface KusOpenNewConversationClickListener {
    fun openNewConversation()
}

interface MLLClickListener {
    fun mllClicked(data: KusMLLChild)
}
