package com.prirotec.android.core.deals.detail

/**
 * Posted when the "sent" status appears; swaps it back to the main status.
 */
class ShowSentRunnable(private val helper: RebookBottomSheetHelper, private val animate: Boolean) : Runnable {
    override fun run() {
        // false asks for the main status back; animate is passed through unchanged.
        helper.animateStatus(false, animate)
    }
}
