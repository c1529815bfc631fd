/*
 * Styles SwipeRefreshLayout from theme attributes and guards its touch handling. The spinner
 * background uses colorMainBar, and the spinner cycles through the primary, secondary, tertiary
 * and warning colors; each falls back to 0 when the theme lacks it.
 */
package com.prirotec.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prirotec.android.R
import com.prirotec.android.kotlinx.getThemeColor
import timber.log.Timber

class JaneSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : SwipeRefreshLayout(context, attrs) {

    init {
        setProgressBackgroundColorSchemeColor(
            getContext().getThemeColor(
                R.attr.colorMainBar, 0
            )
        )
        setColorSchemeColors(
            context.getThemeColor(
                R.attr.colorPrimary, 0
            ),
            context.getThemeColor(
                R.attr.colorSecondary, 0
            ),
            context.getThemeColor(
                R.attr.colorTertiary, 0
            ),
            context.getThemeColor(
                R.attr.colorWarning, 0
            )
        )
    }

    /**
     * performClick runs for each event, not only downs. An IllegalArgumentException from the base
     * handler is logged, and the event still counts as consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = try {
        performClick()
        super.onTouchEvent(event)
    } catch (e: IllegalArgumentException) {
        Timber.e(e, "onTouchEvent")
        true
    }

    override fun performClick(): Boolean {
        Timber.i("performClick")
        return super.performClick()
    }
}
