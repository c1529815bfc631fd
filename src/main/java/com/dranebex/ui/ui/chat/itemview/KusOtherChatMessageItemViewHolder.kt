/*
 * Renders one OtherChatMessage row as a Markdown text bubble, a document attachment row or a
 * rounded Glide image, chosen by message type. bind dispatches on the type, then fills the
 * timestamp and avatar. Each branch first flips which of the text view and the attachment layout
 * is visible, because a recycled holder still carries the previous row's views, listeners and
 * flags. Attachments whose content type starts with "image" reuse the image path with the
 * attachment link, and all user actions go out through ChatMessageItemListener.
 */
package com.dranebex.ui.ui.chat.itemview

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusItemOtherChatMessageBinding
import com.dranebex.ui.model.ChatMessageItemListener
import com.dranebex.ui.model.KusUIChatMessage
import com.dranebex.ui.model.KusUiChatMessageType
import com.dranebex.ui.utils.extensions.asMessageTimestampText
import com.dranebex.ui.utils.extensions.getColorFromAttr
import com.dranebex.ui.utils.extensions.hide
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show
import com.dranebex.ui.utils.helpers.KusFileUtil
import io.noties.markwon.Markwon
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.linkify.LinkifyPlugin

internal class KusOtherChatMessageItemViewHolder private constructor(
    val binding: KusItemOtherChatMessageBinding,
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        data: KusUIChatMessage.OtherChatMessage,
        clickListener: ChatMessageItemListener,
        lifecycleOwner: LifecycleOwner,
    ) {
        // Update the message and it's related details
        when (data.type) {
            // Image links keep the URL in the message field itself, so it is passed straight to
            // the image loader.
            KusUiChatMessageType.IMAGE_LINK -> {
                updateImageForMessage(
                    imageUrl = data.message,
                    clickListener = clickListener,
                )
            }
            KusUiChatMessageType.ATTACHMENT -> {
                updateAttachmentDetailsForMessage(
                    data = data,
                    clickListener = clickListener,
                )
            }
            KusUiChatMessageType.TEXT -> {
                updateTextForMessage(
                    data = data,
                    clickListener = clickListener,
                )
            }
            else -> {}
        }

        // Update and format message timestamp
        data.createdAt?.let { timestamp ->
            binding.tvTimestamp.show()
            // Attachments show size and time together, as "<size> • <time>". A missing attachment
            // is formatted as zero bytes, and a null createdAt removes the timestamp view
            // entirely.
            binding.tvTimestamp.text =
                if (data.type == KusUiChatMessageType.ATTACHMENT) {
                    "${
                        Formatter.formatFileSize(
                            itemView.context,
                            data.attachment?.contentLength ?: 0L,
                        )
                    } • ${timestamp.asMessageTimestampText(itemView.context)}"
                } else {
                    timestamp.asMessageTimestampText(itemView.context)
                }
        } ?: binding.tvTimestamp.remove()

        // Check if we need to render agent's avatar
        data.user?.let { user ->
            binding.agentAvatar.show()
            binding.agentAvatar.setAvatarView(user.displayName, user.avatarUrl)
        } ?: binding.agentAvatar.hide()
    }

    /**
     * Text and attachment content never show at once: this helper and showAttachmentLayout toggle
     * the pair in opposite directions.
     */
    private fun hideAttachmentLayout() =
        binding.run {
            tvMessage.show()
            attachmentLayout.root.remove()
        }

    private fun showAttachmentLayout() =
        binding.run {
            tvMessage.remove()
            attachmentLayout.root.show()
        }

    private fun showDocumentAttachmentLayout() =
        binding.let { bind ->
            showAttachmentLayout()
            bind.attachmentLayout.run {
                tvAttachmentNameOther.show()
                // OR-ing the underline flag keeps any existing paint flags and does no harm when a
                // recycled holder already has it set.
                tvAttachmentNameOther.paintFlags =
                    tvAttachmentNameOther.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                ivAttachmentType.show()
                imageAttachmentLayout.remove()
                root.setBackgroundResource(R.drawable.kus_other_chat_message_bubble)
            }
        }

    private fun showImageAttachmentLayout() =
        binding.let { bind ->
            showAttachmentLayout()
            bind.attachmentLayout.run {
                tvAttachmentNameOther.remove()
                ivAttachmentType.remove()
                imageAttachmentLayout.show()
            }
        }

    /**
     * Yields null and changes nothing when the message has no attachment. Otherwise a content type
     * such as "image/png" goes to the image path, and anything else, such as "application/pdf",
     * goes to the document row.
     */
    private fun updateAttachmentDetailsForMessage(
        data: KusUIChatMessage.OtherChatMessage,
        clickListener: ChatMessageItemListener,
    ) = data.attachment?.let { attachmentData ->
        if (!attachmentData.contentType.startsWith("image")) {
            showDocumentAttachmentLayout()
            binding.attachmentLayout.run {
                ivAttachmentType.setImageDrawable(
                    KusFileUtil.getFileTypeDrawable(
                        attachmentData.contentType,
                        itemView.context,
                    ),
                )
                // The Self name view is removed so only tvAttachmentNameOther shows the trimmed
                // name.
                tvAttachmentNameSelf.remove()
                tvAttachmentNameOther.show()
                tvAttachmentNameOther.text =
                    attachmentData.name.trim()
                // The click reports the whole message, not just the attachment, to the listener.
                tvAttachmentNameOther.setOnClickListener {
                    clickListener.onAttachmentClicked(data = data)
                }
            }
        } else {
            updateImageForMessage(
                imageUrl = attachmentData.link,
                clickListener = clickListener,
            )
        }
    }

    /**
     * Loads imageUrl into the attachment image, showing a placeholder while loading and an error
     * icon on failure, center-cropped with 30-pixel rounded corners. The listener only adjusts
     * scale type and background. Both callbacks return false, so Glide still sets the error or
     * loaded drawable itself.
     */
    @Suppress("MagicNumber")
    private fun updateImageForMessage(
        imageUrl: String?,
        clickListener: ChatMessageItemListener,
    ) {
        showImageAttachmentLayout()
        Glide
            .with(binding.root)
            .load(imageUrl)
            .error(R.drawable.ic_kus_error_outline)
            .placeholder(R.drawable.ic_kus_image_placeholder)
            .apply(
                RequestOptions
                    .centerCropTransform()
                    .transform(RoundedCorners(30)),
            ).listener(
                object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // CENTER keeps the error icon at its own size instead of cropping it, over
                        // a surface-variant fill.
                        binding.attachmentLayout.imageAttachment.scaleType = ImageView.ScaleType.CENTER
                        binding.attachmentLayout.imageAttachmentLayout.setBackgroundColor(
                            itemView.context.getColorFromAttr(R.attr.kusColorSurfaceVariant),
                        )
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // A successful load restores crop scaling and clears the failure fill,
                        // since the same holder may have shown an error before.
                        binding.attachmentLayout.imageAttachment.scaleType = ImageView.ScaleType.CENTER_CROP
                        binding.attachmentLayout.imageAttachmentLayout.setBackgroundColor(Color.TRANSPARENT)
                        return false
                    }
                },
            ).into(binding.attachmentLayout.imageAttachment)

        binding.attachmentLayout.imageAttachment.setOnClickListener {
            clickListener.onImageClicked(imageUrl)
        }
    }

    private fun updateTextForMessage(
        data: KusUIChatMessage.OtherChatMessage,
        clickListener: ChatMessageItemListener,
    ) {
        hideAttachmentLayout()
        // Null text leaves the view empty, so a reused holder shows no earlier message's text.
        binding.tvMessage.text = null
        // Markwon is built on every bind with the linkify and soft-break-as-newline plugins, then
        // renders the trimmed text. A null message leaves the view empty.
        data.message?.trim()?.let { messageText ->
            Markwon
                .builder(itemView.context)
                .usePlugin(LinkifyPlugin.create())
                .usePlugin(SoftBreakAddsNewLinePlugin())
                .build()
                .setMarkdown(binding.tvMessage, messageText)
        }
        // Shared by the long-click and touch lambdas below. Each bind gets a fresh flag, and the
        // new listeners replace the old ones.
        var isLongClick = false
        // Read after rendering, so it holds the displayed text without Markdown syntax, captured
        // once for this bind.
        val plainMessageText = binding.tvMessage.text.toString()
        // Passes the rendered text on a long press and consumes the event by returning true.
        binding.tvMessage.setOnLongClickListener {
            clickListener.onTextLongClicked(plainMessageText)
            isLongClick = true
            true
        }
        // After a long press, the matching ACTION_UP is swallowed so the TextView does not also
        // treat the release as a tap on a link or text. A new ACTION_DOWN clears the flag so an
        // interrupted gesture cannot swallow the next tap.
        binding.tvMessage.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP && isLongClick) {
                isLongClick = false
                return@setOnTouchListener true
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                isLongClick = false
            }
            view.onTouchEvent(event)
        }
    }

    companion object {
        fun from(parent: ViewGroup): KusOtherChatMessageItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToParent is false because RecyclerView adds the item view to the parent
            // itself.
            val binding = KusItemOtherChatMessageBinding.inflate(layoutInflater, parent, false)
            return KusOtherChatMessageItemViewHolder(binding)
        }
    }
}
