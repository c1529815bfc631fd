package com.dranebex.ui.ui.customviews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dranebex.ui.R

/**
 * Round avatar: the picture at avatarUrl, or the initials of the name while there is none.
 */
class KusAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val initialsView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }

    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        visibility = GONE
    }

    init {
        setBackgroundResource(R.drawable.ic_kus_avatar)
        addView(initialsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the initials, so the picture draws on top of them. The initials show while
        // the picture is hidden or still empty.
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAvatarView(displayName: String?, avatarUrl: String?) {
        // Initials are always set, so they are ready when there is no picture.
        setInitials(displayName.orEmpty())
        if (avatarUrl.isNullOrBlank()) {
            // Clearing cancels any load still running for an earlier URL, so that old picture
            // cannot arrive later.
            Glide.with(this).clear(imageView)
            imageView.visibility = GONE
        } else {
            imageView.visibility = VISIBLE
            Glide.with(this).load(avatarUrl).circleCrop().into(imageView)
        }
    }

    /**
     * Shows the first letters of up to two words of name, for example "JD" for "jane doe".
     */
    fun setInitials(name: String) {
        // Splits on single spaces and drops blank pieces from repeated spaces. An empty name gives
        // empty text.
        initialsView.text = name.split(" ")
            .filter { it.isNotBlank() }
            .take(2)
            .joinToString("") { it.first().uppercase() }
    }
}
