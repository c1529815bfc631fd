/*
 * Renders one chat message sent by the local user as a RecyclerView row, switching the bubble
 * between rendered markdown text, a document attachment and a Glide-loaded image. bind chooses the
 * content path from the message type, then sets the timestamp, prefixed with the file size for
 * attachments, and finally dims the content or shows a retry view according to the send state.
 * Holders are recycled, so the content paths show and hide the views they need rather than
 * trusting what the previous row left behind. Instances come from from, which inflates the
 * binding.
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

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusItemSelfChatMessageBinding
import com.dranebex.ui.model.ChatMessageItemListener
import com.dranebex.ui.model.KusUIChatMessage
import com.dranebex.ui.model.KusUIChatMessageState
import com.dranebex.ui.model.KusUiChatMessageType
import com.dranebex.ui.utils.extensions.getColorFromAttr
import com.dranebex.ui.utils.extensions.asMessageTimestampText
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show
import com.dranebex.ui.utils.helpers.KusFileUtil

import io.noties.markwon.Markwon

class KusSelfChatMessageItemViewHolder private constructor(
    val binding: KusItemSelfChatMessageBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Text mode shows the message view and removes the attachment container, so a holder that last
     * showed an attachment does not keep it visible.
     */
    private fun hideAttachmentLayout() {
        binding.tvMessage.show()
        binding.attachmentLayout.root.remove()
    }

    /**
     * Attachment mode is the inverse of hideAttachmentLayout; the document and image variants
     * below call it first and then choose which children inside the container are visible.
     */
    private fun showAttachmentLayout() {
        binding.tvMessage.remove()
        binding.attachmentLayout.root.show()
    }

    private fun showDocumentAttachmentLayout() {
        showAttachmentLayout()

        binding.attachmentLayout.apply {

            tvAttachmentNameSelf.show()
            // ORs the underline flag into the existing paint flags so other flags are kept, and
            // repeating it on a rebind leaves the flags unchanged.
            tvAttachmentNameSelf.paintFlags = tvAttachmentNameSelf.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            ivAttachmentType.show()

            imageAttachmentLayout.remove()
            // The bubble background is set only on the document path; the image path leaves the
            // container's background as it was.
            root.setBackgroundResource(R.drawable.kus_self_chat_message_bubble)
        }
    }

    private fun showImageAttachmentLayout() {
        showAttachmentLayout()

        binding.attachmentLayout.apply {

            tvAttachmentNameSelf.remove()
            ivAttachmentType.remove()

            imageAttachmentLayout.show()
        }
    }

    /**
     * Routes an attachment by content type: types starting with "image" go to the image loader
     * with the attachment link, and anything else is shown as a named, underlined document with a
     * type icon. A null attachment returns before any view is touched.
     */
    private fun updateAttachmentDetailsForMessage(data: KusUIChatMessage.SelfChatMessage, clickListener: ChatMessageItemListener) {
        var mimeType: String = ""

        data.attachment?.let {
            if(it.contentType.startsWith("image")) {
                updateImageForMessage(it.link, clickListener)
                // Returns from the whole function, because let is inline, so the document setup
                // below is skipped for images.
                return
            }
        } ?: return

        showDocumentAttachmentLayout()
        // The attachment is non-null here because the null case returned above.
        mimeType = data.attachment.contentType

        binding.attachmentLayout.apply {
            ivAttachmentType.setImageDrawable(KusFileUtil.getFileTypeDrawable(mimeType, itemView.context))

            tvAttachmentNameOther.remove()

            tvAttachmentNameSelf.show()
            tvAttachmentNameSelf.text = data.attachment.name.trim()
            // A tap on the name passes the whole message, not just the attachment, to the
            // listener.
            tvAttachmentNameSelf.setOnClickListener {
                clickListener.onAttachmentClicked(data)
            }
        }
    }

    /**
     * Loads imageUrl with Glide, center-cropped with 30 px rounded corners, showing a placeholder
     * while loading and an error icon on failure. The listener restyles the frame for each
     * outcome, and a tap passes the same possibly null URL to onImageClicked.
     */
    private fun updateImageForMessage(imageUrl: String?, clickListener: ChatMessageItemListener) {
        showImageAttachmentLayout()

        val glideBuilder = Glide.with(binding.root)
            .load(imageUrl)
            .error(R.drawable.ic_kus_error_outline)
            .placeholder(R.drawable.ic_kus_image_placeholder)
            .apply(
                RequestOptions
                    .centerCropTransform()
                    .transform(RoundedCorners(30))
            )

        val attachmentListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // change the scale type of image to display 0px margins
                binding.attachmentLayout.imageAttachment.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.attachmentLayout.imageAttachmentLayout.setBackgroundColor(Color.TRANSPARENT)
                // Returning false lets Glide still put the loaded drawable into the target.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                // change the scale type of image to add margin to show error icon
                binding.attachmentLayout.imageAttachment.scaleType = ImageView.ScaleType.CENTER
                binding.attachmentLayout.imageAttachmentLayout.setBackgroundColor(
                    itemView.context.getColorFromAttr(R.attr.kusColorSurfaceVariant)
                )
                // Returning false here too, so Glide still shows the error drawable.
                return false
            }
        }

        glideBuilder.listener(attachmentListener)

        // Calling into on the same ImageView replaces any earlier request, so a recycled holder
        // does not receive the previous row's image.
        glideBuilder.into(binding.attachmentLayout.imageAttachment)

        binding.attachmentLayout.imageAttachment.setOnClickListener {
            clickListener.onImageClicked(imageUrl)
        }
    }

    /**
     * Renders the trimmed markdown with Markwon, then wires a long press that reports the rendered
     * text and a touch listener that swallows the finger-up following that long press.
     */
    private fun updateTextForMessage(data: KusUIChatMessage.SelfChatMessage, clickListener: ChatMessageItemListener) {
        hideAttachmentLayout()

        binding.tvMessage.text = null
        data.message?.trim()?.let { markdown ->
            Markwon.create(itemView.context).setMarkdown(binding.tvMessage, markdown)
        }

        // Captured after Markwon renders, so a long press copies the rendered text without
        // markdown syntax. If message is null, the view was cleared above, so nothing stale is
        // captured.
        val selectedTextMessage = binding.tvMessage.text.toString()

        // A local flag shared only by the two listeners below; each bind creates a fresh flag
        // captured by the new listeners.
        var hasLongClicked = false

        binding.tvMessage.setOnLongClickListener { view ->
            clickListener.onTextLongClicked(selectedTextMessage)
            hasLongClicked = true
            // Returning true marks the long press as consumed.
            return@setOnLongClickListener true
        }

        // Essentially resets the state, so that our custom long-click handling works
        // as expected.
        binding.tvMessage.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // On the release after a long press, the event is consumed here instead of
                // reaching the view's own touch handling.
                if (event.action == MotionEvent.ACTION_UP) {
                    if (hasLongClicked) {
                        hasLongClicked = false
                        return true
                    }
                }

                if (event.action == MotionEvent.ACTION_DOWN) {
                    // A new gesture clears any flag left from an earlier press.
                    hasLongClicked = false
                }

                // All other events go to the view's normal handling, which is what detects the
                // long press in the first place.
                return v.onTouchEvent(event)
            }
        })
    }

    /**
     * Called for each row: content by type, then timestamp, then state. Types other than the three
     * handled change no content views.
     */
    fun bind(data: KusUIChatMessage.SelfChatMessage, clickListener: ChatMessageItemListener) {

        // Show main content
        when(data.type) {
            KusUiChatMessageType.TEXT -> {
                updateTextForMessage(data, clickListener)
            }

            KusUiChatMessageType.ATTACHMENT -> {
                updateAttachmentDetailsForMessage(data, clickListener)
            }

            KusUiChatMessageType.IMAGE_LINK -> {
                // For IMAGE_LINK messages the message text itself is used as the image URL.
                updateImageForMessage(data.message, clickListener)
            }

            else -> {}
        }

        // Show timestamp
        if (data.createdAt == null) {
            binding.tvTimestamp.remove()
        }
        else {
            binding.tvTimestamp.show()
            binding.tvTimestamp.text = when(data.type){
                // Attachments read as "<size> • <time>"; a missing attachment or length is
                // formatted as zero bytes.
                KusUiChatMessageType.ATTACHMENT -> "${Formatter.formatFileSize(itemView.context, data.attachment?.contentLength ?: 0L)} • ${data.createdAt.asMessageTimestampText(itemView.context)}"
                else -> data.createdAt.asMessageTimestampText(itemView.context)
            }
        }

        // Show state of message
        when (data.state) {
            // Sending and failed both dim the text and the attachment to half opacity, and only
            // failed shows the error view; sent restores full opacity. Other states leave alpha
            // and the error view as they were.
            KusUIChatMessageState.SENDING -> {
                binding.tvErrorMessage.remove()

                binding.tvMessage.alpha = 0.5f

                binding.attachmentLayout.root.alpha = 0.5f
            }
            KusUIChatMessageState.FAILED -> {
                binding.tvErrorMessage.show()

                // The listener is re-set on every bind with the current data, so a recycled row
                // retries the right message.
                binding.tvErrorMessage.setOnClickListener {
                    clickListener.onRetryClicked(data)
                }

                binding.tvMessage.alpha = 0.5f

                binding.attachmentLayout.root.alpha = 0.5f
            }
            KusUIChatMessageState.SENT -> {
                binding.tvErrorMessage.remove()

                binding.tvMessage.alpha = 1.0f

                binding.attachmentLayout.root.alpha = 1.0f
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Inflates the xml layout to create this viewholder
         */
        fun from(parent: ViewGroup): KusSelfChatMessageItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches item views itself.
            val binding = KusItemSelfChatMessageBinding.inflate(layoutInflater, parent, false)

            return KusSelfChatMessageItemViewHolder(binding)
        }
    }
}
