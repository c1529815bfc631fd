/*
 * Shows a navigation entry as a vertical, horizontally centred stack of an image and a title.
 * Setting navigationItem drives the content: with a URL the image is loaded remotely and a
 * generated fallback is used on error; without one, any pending load is cancelled and a two-layer
 * background of a grey circle and an initials text drawable is reused or created. Both paths tint
 * the circle with a colour and alpha picked from the title's hash, so equal titles get the same
 * look. The other properties adjust margins, padding, text style and stroke, and each setter
 * returns early when the value is unchanged.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import coil.dispose
import com.google.android.material.imageview.ShapeableImageView
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.core.databinding.LayoutNavigationImageItemBinding
import com.prirotec.android.kotlinx.getInitials
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.getThemeResourceId
import com.prirotec.android.ui.drawable.TextDrawable
import com.prirotec.android.ui.ext.loadImage
import kotlin.math.absoluteValue

/**
 * A null AttributeSet is passed to the superclass, so no XML attributes are read.
 */
class NavigationImageView @JvmOverloads constructor(context: Context) : LinearLayout(context, null) {

    /**
     * The two-argument inflate attaches the layout's children directly to this LinearLayout.
     */
    private val binding: LayoutNavigationImageItemBinding =
        LayoutNavigationImageItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * A new Rect is filled on each read with the image container's visible area in global
     * coordinates; the boolean result of getGlobalVisibleRect is discarded.
     */
    val imageRect: Rect
        get() {
            val rect = Rect()
            binding.imageContainer.getGlobalVisibleRect(rect)
            return rect
        }

    var useMargins: Boolean = true
        set(value) {
            if (field == value) return
            field = value

            // Applies spacing2 to both horizontal sides, or 0. The cast requires the parent to
            // supply MarginLayoutParams, and reassigning the params triggers a new layout.
            val margin = if (value) context.resources.getDimensionPixelOffset(R.dimen.spacing2) else 0
            with(binding.imageContainer) {
                val lp = layoutParams as ViewGroup.MarginLayoutParams
                lp.leftMargin = margin
                lp.rightMargin = margin
                layoutParams = lp
            }
        }

    var topBottomPadding: Int? = null
        /**
         * Allows customization of the vertical padding on an individual basis
         */
        set(value) {
            // Null is ignored rather than clearing, so once set the padding can be changed but
            // never removed through this property; left and right padding are kept.
            if (value == null || field == value) return
            field = value
            with(binding.rootView) {
                setPadding(paddingLeft, value, paddingRight, value)
            }
        }

    var navigationItem: DtoExploreNavItem? = null
        set(value) {
            if (field == value) return
            field = value

            binding.navigationTitle.text = value?.title

            val url = value?.url
            if (url == null) {
                // Cancels any pending remote load so it cannot later overwrite the initials
                // background.
                imageView.dispose()
                // show profile images with initials
                val title = value?.title
                // When the background is already a profile LayerDrawable, only its initials are
                // updated, so rebinding does not allocate a new drawable.
                val existingProfile =
                    (imageView.background as? LayerDrawable)?.getDrawable(PROFILE_TEXT_INDEX) as? TextDrawable
                if (existingProfile == null) {
                    imageView.background = createProfileDrawable(imageView, title)
                } else {
                    existingProfile.text = title.getInitials()
                    existingProfile.invalidateSelf()
                }
                applyCustomTint(imageView.background, title)
                imageView.clipToOutline = true
            } else {
                imageView.loadImage(
                    url,
                    animateIn = false,
                    errorHolder = {
                        val profileDrawable =
                            getTag(R.integer.tag_key_error) as? LayerDrawable ?: createProfileDrawable(
                                this@NavigationImageView,
                                ""
                            ).apply {
                                setTag(R.integer.tag_key_error, this)
                            }

                        applyCustomTint(profileDrawable, value?.title)
                        (profileDrawable.getDrawable(PROFILE_TEXT_INDEX) as? TextDrawable)?.apply {
                            text = value?.title.getInitials()
                            invalidateSelf()
                        }

                        profileDrawable
                    },
                )
            }
        }

    // switches the title to the home v2 text style
    var showHomeV2Ui: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            val textAppearance = if (value) R.style.HomeV2NavTvStyle else R.style.Body1_Medium
            TextViewCompat.setTextAppearance(binding.navigationTitle, textAppearance)
        }

    var hasOutline: Boolean = false
        set(value) {
            if (field == value) return
            field = value

            with(binding.navigationImage) {
                if (value) {
                    // The padding equals the stroke width truncated to whole pixels, so the image
                    // is inset inside the stroke; turning the outline off resets both the stroke
                    // and the padding to zero.
                    val strokeWidth =
                        this.context.resources.getDimension(R.dimen.default_circle_indicator_stroke_width)

                    val strokeColor = this.context.getThemeColor(R.attr.colorGray4, 0)

                    this@with.strokeColor = ColorStateList.valueOf(strokeColor)
                    this@with.strokeWidth = strokeWidth

                    val padding = strokeWidth.toInt()
                    this@with.setPadding(padding, padding, padding, padding)
                } else {
                    this@with.strokeColor = null
                    this@with.strokeWidth = 0f

                    this@with.setPadding(0, 0, 0, 0)
                }
            }
        }

    /**
     * This runs after the binding initializer, so the root view exists when topBottomPadding is
     * first applied; that first value is non-null and differs from null, so it always takes
     * effect.
     */
    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        background = ContextCompat.getDrawable(
            context,
            context.getThemeResourceId(R.attr.selectableItemBackgroundBorderless),
        )
        gravity = Gravity.CENTER_HORIZONTAL
        topBottomPadding = resources.getDimensionPixelOffset(R.dimen.spacing3)
        orientation = VERTICAL
    }

    fun getMinLines(): Int = binding.navigationTitle.minLines

    fun setMinLines(minLines: Int) {
        binding.navigationTitle.minLines = minLines
    }

    companion object {
        /**
         * The title hash indexes this list, so reordering or adding entries changes the colour
         * shown for existing titles.
         */
        val COLORS = listOf(
            R.color.legacyBlue,
            R.color.legacyGreen,
            R.color.legacyPurple,
            R.color.legacyRed,
            R.color.legacyPink,
            R.color.legacyYellow,
            R.color.select_orange,
        )

        /**
         * Layer 0 is the circle that applyCustomTint recolours, and layer 1 holds the initials;
         * the navigationItem setter relies on this order when it reads the text layer back.
         */
        private fun createProfileDrawable(
            view: View,
            title: String?,
        ): LayerDrawable {
            val context = view.context
            val circleDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_solid_grey)
            val textDrawable = TextDrawable(context).apply {
                withTextAppearance(R.style.ProfileAppearance_Miller)
                useDimensions = false
                text = title.getInitials()
                invalidateSelf()
            }

            return LayerDrawable(arrayOf(circleDrawable, textDrawable))
        }
    }

    // tints the background layer with a color and alpha derived from the label
    private fun applyCustomTint(drawable: Drawable, label: String?) {
        try {
            // A null label hashes "" to 0, which picks COLORS[0] and alpha (0 + 25) / 100 * 255 =
            // 63; the alpha ranges from 63 (hash % 50 = 0) to 188 (hash % 50 = 49).
            val hash = (label ?: "").hashCode().absoluteValue
            val color = ContextCompat.getColor(context, COLORS[hash.rem(COLORS.size)])
            val alpha = ((hash % 50 + 25f) / 100f * 255).toInt()
            val tint = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))

            // Tint the background (rounded_solid_grey)
            (drawable as? LayerDrawable)?.getDrawable(0)?.mutate()?.setTint(tint)
        } catch (_: Throwable) {
            // Tinting errors are ignored
        }
    }

    private val imageView: ShapeableImageView
        get() = binding.navigationImage
}

/**
 * Shared by the navigationItem setter and its error fallback to find the initials layer.
 */
private const val PROFILE_TEXT_INDEX = 1
