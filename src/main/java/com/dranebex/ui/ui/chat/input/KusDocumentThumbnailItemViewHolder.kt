/*
 * Holds the inflated binding for one document thumbnail and fills it from a
 * KusThumbnailFile.Document. Because the constructor is private, instances come only from from;
 * bind then sets the name, the size and a file-type icon, and wires the remove button to the
 * listener.
 */
package com.dranebex.ui.ui.chat.input

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.databinding.KusItemDocumentThumbnailBinding
import com.dranebex.ui.model.KusThumbnailFile
import com.dranebex.ui.utils.helpers.KusFileUtil

internal class KusDocumentThumbnailItemViewHolder private constructor(
    val binding: KusItemDocumentThumbnailBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: KusThumbnailFile.Document,
        clickListener: ThumbnailClickListener
    ) {
        with(binding)
        {
            tvDocumentName.text = data.fileName
            tvDocumentSize.text = data.displayFileSize
            ivDocumentType.setImageDrawable(
                KusFileUtil.getFileTypeDrawable(
                    data.fileType,
                    itemView.context
                )
            )
            // The click listener is replaced on every bind, so a recycled holder reports the
            // document it was most recently bound to.
            ivRemoveDocument.setOnClickListener {
                clickListener.removeClicked(data)
            }
        }
    }

    companion object {
        fun from(parent: ViewGroup): KusDocumentThumbnailItemViewHolder {
            // Passing false keeps the view detached, so RecyclerView attaches it later while the
            // parent still supplies layout params.
            val binding = KusItemDocumentThumbnailBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return KusDocumentThumbnailItemViewHolder(binding)
        }
    }
}
