/*
 * Holds one merged-conversation row and wires its open-conversation button to the listener,
 * passing that row's conversationMergeId.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.databinding.KusItemChatMergedBinding
import com.dranebex.ui.model.KusUIChatMergedEvent

internal class KusChatMergedItemViewHolder private constructor(val binding: KusItemChatMergedBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        data: KusUIChatMergedEvent,
        clickListener: KusOpenMergedConversationClickListener,
    ) {
        // The listener is set on every bind, so a recycled holder replaces its earlier listener
        // and a click reports the id of the most recently bound data.
        binding.btnOpenConversation.setOnClickListener {
            clickListener.openMergedConversation(data.conversationMergeId)
        }
    }

    companion object {
        fun from(parent: ViewGroup): KusChatMergedItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // The row is inflated unattached because RecyclerView adds the view to the parent.
            return KusChatMergedItemViewHolder(KusItemChatMergedBinding.inflate(
                    layoutInflater,
                    parent,
                    false))
        }
    }
}
