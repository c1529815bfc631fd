package com.dranebex.ui.ui.chathistory

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.core.models.chat.AttachmentPreview
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.models.chat.TextPreview
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusItemConversationBinding
import com.dranebex.ui.model.KusUIConversation
import com.dranebex.ui.utils.extensions.getColorFromAttr
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show
import io.noties.markwon.Markwon
import java.util.Calendar

class KusConversationItemViewHolder private constructor(val binding: KusItemConversationBinding) :
        RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: KusUIConversation,
        clickListener: ConversationItemListener,
        lifecycleOwner: LifecycleOwner,
    ) {
        val context = binding.root.context

        if (data.hasEnded) {
            // When the conversation has ended, show the ended label instead of the time since
            // the last message.
            binding.tvTimestamp.text = context.getString(R.string.kus_ended)
            // Both branches set a background because recycled rows keep the color of their
            // previous binding.
            binding.root.setBackgroundColor(context.getColorFromAttr(R.attr.kusColorBackground))
        } else {
            // No text is shown when lastMessageAt is null; under one minute it reads "just now",
            // otherwise the precomputed relative time is used.
            binding.tvTimestamp.text =
                data.lastMessageAt?.toLong()?.let { lastMessageAt ->
                    val now = Calendar.getInstance().timeInMillis
                    if (now - lastMessageAt < DateUtils.MINUTE_IN_MILLIS)
                        itemView.resources.getString(R.string.kus_just_now)
                    else data.timeSinceLastMessage
                }
            binding.root.setBackgroundColor(
                context.getColorFromAttr(R.attr.kusColorSurface),
            )
        }

        data.user?.let { user ->
            binding.conversationAvatarView.setAvatarView(user.displayName, user.avatarUrl)
            binding.tvConversationTitle.text = user.displayName
        }

        // Without a user, the title supplies both the initials and the heading; a null title
        // becomes the text "null" for the initials.
        if (data.user == null) {
            binding.conversationAvatarView.setInitials(data.title.toString())
            binding.tvConversationTitle.text = data.title
        }

        when (val preview = data.preview) {
            is TextPreview -> {
                // Blank text would render as an empty row, so it shows "-" instead.
                if (preview.text.isNotBlank()) {
                    // A new Markwon instance is created on every bind of a text preview.
                    val markwon = Markwon.create(itemView.context)
                    markwon.setMarkdown(
                            binding.tvConversationMessage,
                            preview.text.trim()
                    )
                } else {
                    // Display "-" when the message text is blank
                    binding.tvConversationMessage.text = "-"
                }
            }

            is AttachmentPreview -> {
                // Attachments sent by the other side set no text here, so the row keeps whatever
                // message text was bound before.
                if (preview.direction == KusChatMessageDirection.CUSTOMER)
                    binding.tvConversationMessage.text =
                        context.getString(R.string.kus_you_sent_attachment)
            }

            else -> {
                // Display "-" when there is no usable preview
                binding.tvConversationMessage.text = "-"
            }
        }

        // Zero or a negative count removes the bubble so that stale counts from a recycled row
        // never show.
        if (data.unreadMessageCount > 0) {
            binding.unreadCountBubble.show()
            binding.unreadCountBubble.count = data.unreadMessageCount
        } else {
            binding.unreadCountBubble.remove()
        }

        binding.root.setOnClickListener {
            clickListener.onClick(data)
        }

        // The message view gets its own listener so taps on the rendered markdown still open the
        // conversation.
        binding.tvConversationMessage.setOnClickListener {
            clickListener.onClick(data)
        }
    }

    interface ConversationItemListener {
        fun onClick(chat: KusUIConversation)
    }

    companion object {
        fun from(parent: ViewGroup): KusConversationItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView adds the row view itself.
            val binding = KusItemConversationBinding.inflate(layoutInflater, parent, false)
            return KusConversationItemViewHolder(binding)
        }
    }
}
