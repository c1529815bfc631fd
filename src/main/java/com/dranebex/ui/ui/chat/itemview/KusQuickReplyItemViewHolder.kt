/*
 * Shows a quick-reply message template in a chat list row, either as a group of chips or as a
 * nested list of object actions, depending on the template type. The factory `from` inflates the
 * binding. `bind` is then called for each item the row shows: it first clears what the previous
 * item left in the shared chip group and nested adapter, then hands off to one of four show
 * helpers. Every chip or action item forwards taps to the one QuickReplyClickListener passed into
 * `bind`.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.dranebex.core.models.chat.KusMessageTemplateType
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusItemQuickReplyBinding
import com.dranebex.ui.model.KusQuickReply
import com.dranebex.ui.model.QuickReplyClickListener
import com.dranebex.ui.utils.extensions.hide
import com.dranebex.ui.utils.extensions.show

internal class KusQuickReplyItemViewHolder private constructor(
    val binding: KusItemQuickReplyBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Used for deflection templates. Unlike plain quick replies, each chip reports both the tapped
     * action and the whole template. A null actions list leaves the chip group shown but empty.
     */
    private fun showKbQuickReply(
        data: KusQuickReply,
        clickListener: QuickReplyClickListener
    ): Unit = with(binding) {
        chipGroup.show()
        data.actions?.forEach { action ->
            val chip = Chip(itemView.context)
            chip.text = action.displayText
            chip.setOnClickListener {
                clickListener.kbChipSelected(action, data)
            }
            binding.chipGroup.addView(chip)
        }
    }

    /**
     * A new adapter is built on every bind, so the nested list never keeps actions from an item
     * bound earlier.
     */
    private fun showKobjectActionQuickReply(
        data: KusQuickReply,
        clickListener: QuickReplyClickListener
    ) = with(binding) {
        rvActions.show()
        val adapter = KusAdapter.createInstance(KusKObjectActionItemView(clickListener))
        rvActions.adapter = adapter
        adapter.submitList(data.objectActions)
    }

    private fun showMLLQuickReply(
        data: KusQuickReply,
        clickListener: QuickReplyClickListener
    ): Unit =
        with(binding) {
            chipGroup.show()
            data.mllActions?.forEachIndexed { _, child ->
                val chip = Chip(itemView.context)
                chip.text = child.displayName
                chip.setOnClickListener {
                    clickListener.mllChipSelected(child, data)
                }
                // Entries with nested children get a chevron close icon. Tapping the icon fires
                // the same callback as tapping the chip itself.
                if (!child.children.isNullOrEmpty()) {
                    chip.apply {
                        setCloseIconResource(R.drawable.ic_kus_chevron_right)
                        isCloseIconVisible = true
                        setOnCloseIconClickListener {
                            clickListener.mllChipSelected(child, data)
                        }
                    }
                }
                binding.chipGroup.addView(chip)
            }
        }

    private fun showQuickReply(
        data: KusQuickReply,
        clickListener: QuickReplyClickListener
    ): Unit = with(binding) {
        chipGroup.show()
        data.actions?.forEach { action ->
            val chip = Chip(itemView.context)
            chip.text = action.displayText
            chip.setOnClickListener {
                clickListener.chipSelected(action)
            }
            binding.chipGroup.addView(chip)
        }
    }

    fun bind(
        data: KusQuickReply,
        clickListener: QuickReplyClickListener
    ): Unit = with(binding) {
        // Rows are recycled, so chips and the nested adapter from the last item are cleared first.
        // Without this, chips would pile up across binds.
        chipGroup.removeAllViews()
        rvActions.adapter = null
        chipGroup.hide()
        // Types outside these four leave the chip group hidden and empty.
        when (data.type) {
            KusMessageTemplateType.QUICK_REPLY -> {
                showQuickReply(data, clickListener)
            }
            KusMessageTemplateType.DEFLECTION -> {
                showKbQuickReply(data, clickListener)
            }
            KusMessageTemplateType.MLL -> {
                showMLLQuickReply(data, clickListener)
            }
            KusMessageTemplateType.LIST -> {
                showKobjectActionQuickReply(data, clickListener)
            }
            else -> {
                /* no-op */
            }
        }
    }

    companion object {
        fun from(parent: ViewGroup): KusQuickReplyItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = KusItemQuickReplyBinding.inflate(layoutInflater, parent, false)
            return KusQuickReplyItemViewHolder(binding)
        }
    }
}
