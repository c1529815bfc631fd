/*
 * Renders one chat action card from a KusKObjectAction: a Markdown title, an optional Markdown
 * description, an optional remote image and a tappable row. The companion from inflates the
 * layout, and bind then fills it for each item using only the given data and the holder's own
 * Glide listener.
 */
package com.dranebex.ui.ui.chat.itemview

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dranebex.core.models.chat.KusKObjectAction
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusItemKobjectActionBinding
import com.dranebex.ui.model.QuickReplyClickListener
import com.dranebex.ui.utils.extensions.ellipsizeSpannableTextView
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show
import io.noties.markwon.Markwon
import io.noties.markwon.movement.MovementMethodPlugin

class KusKObjectActionItemViewHolder private constructor(val binding: KusItemKobjectActionBinding): RecyclerView.ViewHolder(binding.root) {

    fun bind(data: KusKObjectAction, clickListener: QuickReplyClickListener) {
        // A new Markwon instance is built on every bind; MovementMethodPlugin gives the TextViews
        // it renders into a movement method so links in the Markdown can react to taps.
        val markwon =
            Markwon.builder(itemView.context)
                .usePlugin(MovementMethodPlugin.create())
                .build()

        binding.actionTitle.ellipsizeSpannableTextView()
        // The text is trimmed before rendering, so "  **Pay**\n" shows as a bold Pay with no blank
        // line after it.
        markwon.setMarkdown(binding.actionTitle, data.titleText.trim())

        // Details
        if (!data.detailsText.isNullOrEmpty()) {
            binding.actionDescription.ellipsizeSpannableTextView()
            markwon.setMarkdown(binding.actionDescription, data.detailsText?.trim() ?: "")
            binding.actionDescription.show()
        } else {
            binding.actionDescription.remove()
        }

        // Image
        if (!data.imageUrl.isNullOrEmpty()) {
            binding.actionImage.show()
            // The request is tied to the ImageView and shows the placeholder while it runs; the
            // outcome goes through glideImageListener.
            Glide.with(binding.actionImage)
                .load(data.imageUrl)
                .placeholder(R.drawable.ic_kus_image_placeholder)
                .apply(RequestOptions().centerCrop())
                .listener(glideImageListener)
                .into(binding.actionImage)
        } else {
            binding.actionImage.remove()
        }

        // Click action
        binding.root.setOnClickListener {
            // The listener is replaced on every bind, so a recycled holder reports the item it
            // currently shows.
            clickListener.kObjectActionSelected(data)
        }
    }

    /**
     * Created once per holder and used by every image request it starts; both callbacks return
     * false, so Glide still goes on with its normal handling of the target afterwards.
     */
    private val glideImageListener = object : RequestListener<Drawable> {override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        binding.actionImage.setImageResource(R.drawable.ic_kus_image_placeholder)
        return false
    }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    companion object {
        /**
         * Inflates with attachToParent false because RecyclerView attaches item views itself.
         */
        fun from(parent: ViewGroup): KusKObjectActionItemViewHolder {
            return KusKObjectActionItemViewHolder(
                KusItemKobjectActionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
