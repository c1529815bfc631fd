/*
 * Binds one home-screen banner into a list row, showing its texts, a still image or looping video,
 * and a row of call-to-action buttons. The init block wires the video callback, the centered
 * Flexbox action list and a whole-row click. Each bind stores the banner for those callbacks,
 * refreshes the actions adapter, and sets text colors, widths and biases from the banner's
 * alignment. Video playback follows bindFullyVisible, and recycle empties the action list.
 */
package com.prirotec.android.core.views.banner

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.prirotec.android.R
import com.prirotec.android.api.ext.parseColor
import com.prirotec.android.api.services.dto.DtoHomeScreenAlignment
import com.prirotec.android.api.services.dto.DtoHomeScreenBanner
import com.prirotec.android.api.services.dto.DtoHomeScreenBannerAction
import com.prirotec.android.core.databinding.LayoutSingleBannerItemBinding
import com.prirotec.android.kotlinx.checkCloudinary
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.ui.ext.loadImage

class SingleBannerHolder(
    parent: ViewGroup,
    listener: (DtoHomeScreenBanner, DtoHomeScreenBannerAction) -> Unit
) : BannerHolder(parent.inflate(R.layout.layout_single_banner_item)) {

    internal val binding = LayoutSingleBannerItemBinding.bind(itemView)
    private val actionsAdapter = ActionsAdapter(listener)

    /**
     * Set only in bind; the click and video callbacks from init read it, so they must not fire
     * before the first bind.
     */
    private lateinit var item: DtoHomeScreenBanner
    /**
     * Side alignment applies only when this resource flag is true; otherwise bind forces CENTER.
     */
    private val isTablet: Boolean = parent.resources.getBoolean(R.bool.firstBannerTablet)
    private val tabletWidth = parent.resources.getDimensionPixelSize(R.dimen.firstBannerLeftRightWidth)

    init {
        binding.firstBannerVideoView.centerCrop = true
        // Hide the preview image while the video is drawing frames
        binding.firstBannerVideoView.videoDrawingCallback = { isVideoPlaying ->
            if ("video" == item.template) {
                binding.firstBannerIv.visibility = if (isVideoPlaying) View.INVISIBLE else View.VISIBLE
            }
        }

        val layoutManager = FlexboxLayoutManager(parent.context).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.CENTER
        }
        binding.firstBannerActionsRv.run {
            this.layoutManager = layoutManager
            addItemDecoration(BtnItemDecorator(context))
            itemAnimator = null
            adapter = actionsAdapter
        }

        // Fires the first call-to-action, if any; a banner with a null or empty action list does
        // nothing.
        binding.root.setOnClickListener { item.callToActions?.getOrNull(0)?.run { listener(item, this) } }
    }

    override fun bind(item: DtoHomeScreenBanner, isPlaceholder: Boolean) {
        this.item = item
        // Layout is unsuppressed only while the adapter is refreshed, then suppressed again until
        // the next bind.
        binding.firstBannerActionsRv.suppressLayout(false)
        // Compared by equality, so rebinding an equal banner skips the full adapter refresh.
        if (actionsAdapter.banner != item) {
            actionsAdapter.banner = item
            actionsAdapter.notifyDataSetChanged()
        }
        binding.firstBannerActionsRv.suppressLayout(true)
        // With zero or one action the whole row is the click target; with two or more only the
        // buttons respond.
        val singleAction = (item.callToActions?.size ?: 0) <= 1
        binding.root.run {
            isClickable = singleAction
            isFocusable = singleAction
        }

        // On a tablet, a LEFT banner gives bias 0, START gravity, text width tabletWidth and
        // actions bias 0; on a phone it shows centered.
        val alignment = item.alignment.takeIf { isTablet } ?: DtoHomeScreenAlignment.CENTER

        val horizontalBias = when (alignment) {
            DtoHomeScreenAlignment.CENTER -> 0.5f
            DtoHomeScreenAlignment.LEFT -> 0f
            DtoHomeScreenAlignment.RIGHT -> 1f
        }
        val actionsHorizontalBias = if (alignment == DtoHomeScreenAlignment.CENTER) 0.5f else 0f
        val textGravity = if (alignment == DtoHomeScreenAlignment.CENTER) Gravity.CENTER else Gravity.START
        // A width of 0 in ConstraintLayout stretches the text between its constraints; side
        // alignment uses a fixed width instead.
        val textWidth = if (alignment == DtoHomeScreenAlignment.CENTER) 0 else tabletWidth

        val textColor = item.textColorString

        binding.firstBannerOverlineTv.run {
            text = item.overline
            isVisible = !text.isNullOrBlank()
            setTextColor(textColor.parseColor(Color.WHITE))
            gravity = textGravity
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = textWidth
                this.horizontalBias = horizontalBias
            }
        }

        binding.firstBannerTitleTv.run {
            text = item.headline
            isVisible = !text.isNullOrBlank()
            setTextColor(textColor.parseColor(Color.WHITE))
            gravity = textGravity
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = textWidth
                this.horizontalBias = horizontalBias
            }
        }

        binding.firstBannerDescTv.run {
            text = item.sublines?.joinToString("\n")
            isVisible = !text.isNullOrBlank()
            setTextColor(textColor.parseColor(Color.WHITE))
            gravity = textGravity
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = textWidth
                this.horizontalBias = horizontalBias
            }
        }

        binding.firstBannerActionsRv.run {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                this.horizontalBias = actionsHorizontalBias
            }
        }

        binding.firstBannerDisclaimerTv.run {
            text = item.disclaimer
            isVisible = !text.isNullOrBlank()
            setTextColor(textColor.parseColor(Color.WHITE))
        }

        // Placeholders never show the video view, even for video banners.
        binding.firstBannerVideoView.isVisible = "video" == item.template && !isPlaceholder
        val asset = item.assets(binding.root.context)?.getOrNull(0)
        binding.firstBannerIv.run {
            // Reset on every bind, since the video callback may have hidden it for an earlier
            // banner.
            isVisible = true
            extraScaleGravityType = when (alignment) {
                DtoHomeScreenAlignment.LEFT -> Gravity.CENTER_VERTICAL or Gravity.START
                DtoHomeScreenAlignment.RIGHT -> Gravity.CENTER_VERTICAL or Gravity.END
                else -> 0
            }
            // Video banners load the preview still as a poster behind the video; others load the
            // asset itself.
            loadImage(
                if ("video" == item.template) asset?.previewUrl else asset?.url,
                xFlip = alignment == DtoHomeScreenAlignment.CENTER
            )
        }

        // Not a video, a placeholder or no asset all pass null here.
        binding.firstBannerVideoView.videoPath = checkCloudinary(asset?.takeIf { "video" == item.template && !isPlaceholder }?.url)
    }

    /**
     * The video plays only while the row is fully on screen.
     */
    override fun bindFullyVisible(fullyVisible: Boolean) {
        binding.firstBannerVideoView.isPlayingControl = fullyVisible
    }

    /**
     * Drops the banner so a recycled row shows no stale buttons; notifies only when there was one.
     */
    override fun recycle() {
        if (actionsAdapter.banner != null) {
            actionsAdapter.banner = null
            actionsAdapter.notifyDataSetChanged()
        }
    }
}
