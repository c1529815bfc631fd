/*
 * Renders a satisfaction survey in the chat. bind fills the texts, then shows or removes the
 * change-feedback button, draws the rating icons, sets or clears their click listeners, and shows
 * the agent avatar and timestamp. The lock state is computed once in bind from lockedAt and the
 * current time, and it decides both the button's label and whether rating taps reach the listener.
 * Icons are found by a resource name built from the scale type and position.
 */
package com.dranebex.ui.ui.chat.itemview

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.core.models.chat.KusSatisfactionScaleType
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusItemChatSatisfactionFormBinding
import com.dranebex.ui.model.KusUIChatSatisfaction
import com.dranebex.ui.model.SatisfactionRatingItemListener
import com.dranebex.ui.utils.extensions.asMessageTimestampText
import com.dranebex.ui.utils.extensions.hide
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show
import com.dranebex.ui.utils.helpers.KusFileUtil
import java.util.Date

internal class KusChatSatisfactionItemViewHolder private constructor(val binding: KusItemChatSatisfactionFormBinding) :
    RecyclerView.ViewHolder(binding.root) {
    // Looks the icon up by name; returns null if no such drawable exists
    private fun getRatingDrawable(
        ratingType: KusSatisfactionScaleType,
        scale: Int,
        rating: Int,
    ): Drawable? {
        // THUMB and NUMBER have their own icon names, and every other scale type, EMOJI included,
        // uses the emoji set.
        val typeText = when (ratingType) {
            KusSatisfactionScaleType.THUMB -> "thumb"
            KusSatisfactionScaleType.NUMBER -> "number"
            else -> "emoji"
        }
        val ratingIcon =
            "@drawable/ic_kus_${typeText}_${scale}_${if (scale == rating) "color" else "grey"}"
        val resId = itemView.resources.getIdentifier(ratingIcon,
                "drawable",
                KusFileUtil.context.packageName)
        // getIdentifier returns 0 when no resource matches, and the null result clears that
        // ImageView's image.
        return if (resId == 0) null else ContextCompat.getDrawable(KusFileUtil.context,
                resId)
    }

    private fun setRatingsClickListener(clickListener: SatisfactionRatingItemListener,
        data: KusUIChatSatisfaction,) =
        with(binding.ratingLayout) {
            // The value sent is fixed for each view, not for each visible position: on a 3-option
            // scale the visible icons are 1, 3 and 5, so tapping the rightmost icon reports 5.
            ivRating1.setOnClickListener { clickListener.onRatingClicked(1, data) }
            ivRating2.setOnClickListener { clickListener.onRatingClicked(2, data) }
            ivRating3.setOnClickListener { clickListener.onRatingClicked(3, data) }
            ivRating4.setOnClickListener { clickListener.onRatingClicked(4, data) }
            ivRating5.setOnClickListener { clickListener.onRatingClicked(5, data) }
        }

    private fun setRatingsView(data: KusUIChatSatisfaction) =
        with(binding.ratingLayout) {
            // A null scale falls back to 5 options. Only icons 2, 3 and 4 are toggled: 5 options
            // show all five icons, 3 or 4 options show icons 1, 3 and 5, and 2 options show icons
            // 1 and 5.
            val ratingMax = data.scale?.options ?: 5
            ivRating3.isVisible = ratingMax > 2
            ivRating2.isVisible = ratingMax > 4
            ivRating4.isVisible = ratingMax > 4
            val ratingType = data.scale?.type ?: KusSatisfactionScaleType.EMOJI
            // A missing rating becomes 0, which matches no position, so every icon is drawn grey.
            val rating = data.rating ?: 0
            ivRating1.setImageDrawable(getRatingDrawable(ratingType, 1, rating))
            ivRating2.setImageDrawable(getRatingDrawable(ratingType, 2, rating))
            ivRating3.setImageDrawable(getRatingDrawable(ratingType, 3, rating))
            ivRating4.setImageDrawable(getRatingDrawable(ratingType, 4, rating))
            ivRating5.setImageDrawable(getRatingDrawable(ratingType, 5, rating))
        }

    fun bind(
        data: KusUIChatSatisfaction,
        clickListener: SatisfactionRatingItemListener,
    ) {
        with(binding) {
            tvIntroduction.text = data.introduction
            tvRatingPrompt.text = data.ratingPrompt
            tvHighLabel.text = data.scale?.labelHigh
            tvLowLabel.text = data.scale?.labelLow
            // The survey is locked only when lockedAt is positive and already in the past, in
            // epoch milliseconds from Date().time. A null, 0 or future lockedAt leaves it
            // editable.
            val isLocked = (data.lockedAt ?: 0) > 0 && (data.lockedAt
                ?: 0) < Date().time
            // The button appears only when a rating exists and a follow-up question is set. Both
            // its label and the isLocked flag sent on click follow the lock state.
            if (data.hasFollowupQuestion && (data.rating ?: 0) > 0) {
                btnChangeFeedback.text = if (isLocked) {
                    KusFileUtil.context.getString(R.string.kus_view_feedback)
                } else {
                    KusFileUtil.context.getString(R.string.kus_change_feedback)
                }
                divider.show()
                btnChangeFeedback.show()
                btnChangeFeedback.setOnClickListener {
                    clickListener.changeFeedbackClicked(data, isLocked)
                }
            } else {
                btnChangeFeedback.remove()
                divider.remove()
            }
            setRatingsView(data)
            // When locked, no new listeners are set, and any listeners from an earlier bind of a
            // recycled holder are cleared.
            if (!isLocked) {
                setRatingsClickListener(clickListener, data)
            } else {
                with(ratingLayout) {
                    ivRating1.setOnClickListener(null)
                    ivRating2.setOnClickListener(null)
                    ivRating3.setOnClickListener(null)
                    ivRating4.setOnClickListener(null)
                    ivRating5.setOnClickListener(null)
                }
            }
            // The avatar and timestamp are shown again when present, because a recycled holder may
            // have hidden them for an earlier item.
            val user = data.user
            if (user == null) {
                agentAvatar.hide()
            } else {
                agentAvatar.show()
                agentAvatar.setAvatarView(user.displayName, user.avatarUrl)
            }
            val timestamp = data.createdAt
            if (timestamp == null) {
                tvTimestamp.remove()
            } else {
                tvTimestamp.show()
                tvTimestamp.text = timestamp.asMessageTimestampText(itemView.context)
            }
        }
    }

    companion object {
        fun from(parent: ViewGroup): KusChatSatisfactionItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return KusChatSatisfactionItemViewHolder(KusItemChatSatisfactionFormBinding.inflate(
                    layoutInflater,
                    parent,
                    false))
        }
    }
}
