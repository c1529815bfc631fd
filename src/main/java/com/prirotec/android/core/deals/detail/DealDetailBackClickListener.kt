package com.prirotec.android.core.deals.detail

import android.view.View

/**
 * Navigates back from the [DealDetailFragment] of the given helper.
 */
internal class DealDetailBackClickListener constructor(
        private val helper: DealDetailCollapsingHelper
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Back navigation goes through the fragment's handler, not the activity's back press.
        helper.fragment.navigationHandler.goBack()
    }
}
