/*
 * Shows the agent typing row: bind starts the dot animation and fills the avatar from the typing
 * user's display name and avatar URL, passing null for both when the indicator has no user.
 * Instances come from from, which inflates the binding without attaching it.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.ui.databinding.KusItemAgentTypingBinding

class KusTypingIndicatorItemViewHolder private constructor(
    val binding: KusItemAgentTypingBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: KusTypingIndicator) {
        // Started on every bind, including rebinds of a recycled holder.
        binding.dotIndicator.startAnimation()

        binding.kusTypingAvatar.setAvatarView(
            displayName = data.user?.displayName,
            avatarUrl = data.user?.avatarUrl
        )
    }

    companion object {
        /**
         * Inflates the xml layout to create this viewholder
         */
        fun from(parent: ViewGroup): KusTypingIndicatorItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = KusItemAgentTypingBinding.inflate(layoutInflater, parent, false)

            return KusTypingIndicatorItemViewHolder(binding)
        }
    }
}
