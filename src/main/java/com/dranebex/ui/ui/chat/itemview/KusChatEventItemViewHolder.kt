/*
 * Shows a chat event row in the list: from inflates the row binding, and bind fills its text view
 * with the kus_new_messages string from KusFileUtil's context.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusItemChatEventBinding
import com.dranebex.ui.model.KusUIChatMessage
import com.dranebex.ui.utils.helpers.KusFileUtil

internal class KusChatEventItemViewHolder private constructor(val binding: KusItemChatEventBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(data: KusUIChatMessage.KusChatEvent) {
        binding.tvChatEndedMessage.text =
            KusFileUtil.context.getString(R.string.kus_new_messages)
    }

    companion object {
        fun from(parent: ViewGroup): KusChatEventItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Passes false for attachToRoot because RecyclerView attaches the returned holder's
            // view to the parent itself.
            return KusChatEventItemViewHolder(KusItemChatEventBinding.inflate(layoutInflater, parent, false))
        }
    }
}
