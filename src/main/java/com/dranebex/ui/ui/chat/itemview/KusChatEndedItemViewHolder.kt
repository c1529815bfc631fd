/*
 * Holds the chat-ended row; bind writes nothing into the views, so the row shows the layout
 * exactly as from inflated it.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.databinding.KusItemChatEndedBinding
import com.dranebex.ui.model.KusUIChatEndedEvent

internal class KusChatEndedItemViewHolder private constructor(val binding: KusItemChatEndedBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        data: KusUIChatEndedEvent
    ) {
    }

    companion object {
        fun from(parent: ViewGroup): KusChatEndedItemViewHolder {
            // attachToRoot is false because RecyclerView adds the returned view to the list
            // itself.
            val kusItemChatEndedBinding = KusItemChatEndedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return KusChatEndedItemViewHolder(kusItemChatEndedBinding)
        }
    }
}
