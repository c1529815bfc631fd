/*
 * Binds a knowledge-base deflection message: its text, a follow-up line, the sender's avatar and a
 * nested list of suggested articles. Each article row gets the same KbDeflectClickListener, so
 * article taps reach whoever created this holder.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusItemKbDeflectBinding
import com.dranebex.ui.model.KusUIChatMessage

class KusKbDeflectItemViewHolder private constructor(val binding: KusItemKbDeflectBinding):
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: KusUIChatMessage.KbDeflectChatMessage, clickListener: KbDeflectClickListener) {
        binding.tvMessage.text = data.message
        binding.tvFollowup.text = data.followupText
        // The avatar is set only when the message carries a user.
        data.user?.let {
            binding.agentAvatar.setAvatarView(it.displayName, it.avatarUrl)
        }

        // A new adapter is built for the nested list on every bind and then given this message's
        // articles, so rows from an earlier message are not carried over.
        val articlesAdapter = KusAdapter.createInstance(KbDeflectArticleItemView(clickListener))
        binding.rvArticles.adapter = articlesAdapter
        articlesAdapter.submitList(data.articles)
    }

    companion object {
        fun from(parent: ViewGroup): KusKbDeflectItemViewHolder {
            return KusKbDeflectItemViewHolder(
                KusItemKbDeflectBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

}
