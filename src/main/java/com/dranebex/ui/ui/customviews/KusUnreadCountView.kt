/*
 * Shows a count as white text on a badge drawable.
 */
package com.dranebex.ui.ui.customviews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dranebex.ui.R

/**
 * Red bubble with the number of unread messages; counts over 99 show as "99+".
 */
class KusUnreadCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The text is set only through this setter, and the initializer does not call it, so the view
     * shows no text until count is first assigned.
     */
    var count: Int = 0
        set(value) {
            field = value
            // For example 150 shows "99+", 99 shows "99", and 0 shows "0", with the badge still
            // visible.
            text = if (value > 99) "99+" else value.toString()
        }

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.kus_unread_badge)
        // Integer division, so an 8 px dimension gives 4 px vertical and 8 px horizontal padding,
        // and a 7 px one gives 3 and 6.
        val padding = resources.getDimensionPixelSize(R.dimen.kus_padding_small) / 2
        setPadding(padding * 2, padding, padding * 2, padding)
    }
}
