/*
 * A self-running text animation. startAnimation posts a Runnable that sets the text and posts
 * itself again, so the loop runs until the view is detached.
 */
package com.dranebex.ui.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * Three dots that fill in one after another while an agent is typing.
 */
class KusTypingDotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Holds the number of dots shown, from 1 to 3 once running.
     */
    private var dots = 0

    private val step = object : Runnable {
        override fun run() {
            // Counts 0→1, 1→2, 2→3, then 3→1, so the cycle is 1, 2, 3, 1, …
            dots = dots % 3 + 1
            text = "•".repeat(dots)
            // Each step schedules the next one, 400 ms later.
            postDelayed(this, STEP_MILLIS)
        }
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        textSize = 20f
    }

    fun startAnimation() {
        // Removes any pending step first, so repeated calls do not start a second loop.
        removeCallbacks(step)
        post(step)
    }

    override fun onDetachedFromWindow() {
        // Stops the loop when the view leaves the window; startAnimation must be called again
        // after it is reattached.
        removeCallbacks(step)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val STEP_MILLIS = 400L
    }
}
