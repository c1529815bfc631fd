/*
 * Holds the chat-deleted row, whose only behaviour is the new-conversation button. bind sets that
 * button's click handler to call openNewConversation on the listener, and from inflates the
 * layout.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.databinding.KusItemChatDeletedBinding
import com.dranebex.ui.model.KusUIChatDeletedEvent

internal class KusChatDeletedItemViewHolder private constructor(val binding: KusItemChatDeletedBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        data: KusUIChatDeletedEvent,
        clickListener: KusOpenNewConversationClickListener,
    ) {
        binding.btnNewConversation.setOnClickListener {
            clickListener.openNewConversation()
        }
    }

    companion object {
        fun from(parent: ViewGroup): KusChatDeletedItemViewHolder {
            // Inflates against the parent to get layout parameters but with attachToRoot false,
            // since RecyclerView attaches the row view itself.
            val kusItemChatDeletedBinding = KusItemChatDeletedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return KusChatDeletedItemViewHolder(kusItemChatDeletedBinding)
        }
    }
}
