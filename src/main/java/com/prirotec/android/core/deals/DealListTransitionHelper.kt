/*
 * Runs the shared-element image transition from a deal list to the details screen and back. A
 * click records the deal id and shown image position, then navigates. initTransition must be given
 * the list's RecyclerView: it installs an exit callback that maps the first shared name to the
 * view tagged with those values, and a result listener that updates them on return. The view
 * reference is released when the view lifecycle is destroyed.
 */
package com.prirotec.android.core.deals

import android.view.View
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.repository.FeatureFlags
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.CommerceFeatureFlag
import com.prirotec.android.kotlinx.setViewResultListener
import com.prirotec.android.core.utils.ext.waitForDealCardImages
import com.prirotec.android.core.views.DealListImageTag
import com.prirotec.android.core.views.DealView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class DealListTransitionHelper(
    val fragment: Fragment,
    val navigationHandler: NavigationHandler,
) : DefaultLifecycleObserver {
    /**
     * Zero means no deal is recorded; the result listener acts only on ids above zero.
     */
    private var returnedDealId: Long = 0L
    /**
     * A result without a position gives -1 here, which skips the restore.
     */
    private var returnedDealImagePos: Int = 0
    private var dealsRv: RecyclerView? = null
    private val exitSharedCallback = object : SharedElementCallback() {
        override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
            if (names.isNotEmpty() && names[0] == dealsRv?.context?.getString(R.string.searchIconTransition)) {
                return // the search icon transition is left unmapped
            }
            // Finds the card image tagged with the recorded position and id; if none matches, the
            // names stay unmapped.
            val view = dealsRv?.findViewWithTag<View>(
                DealListImageTag(
                    returnedDealImagePos,
                    returnedDealId,
                ),
            ) ?: return
            if (names.isNotEmpty()) {
                sharedElements[names[0]] = view
            }
        }
    }

    fun dealClicked(view: DealView) {
        // A null deal records 0, which the result listener treats as no deal.
        returnedDealId = view.deal?.dealId ?: 0L
        returnedDealImagePos = view.currentImage

        val dealToGiveGoToDetails = if (with(FeatureFlags) { CommerceFeatureFlag.IMAGE_TO_PDP_TRANSITION.isTurnedOn() }) {
            view.deal
        } else {
            null
        }

        navigationHandler.goToDetails(view, false, dealToGiveGoToDetails)
    }

    fun initTransition(dealsRv: RecyclerView) {
        this.dealsRv = dealsRv
        fragment.setExitSharedElementCallback(exitSharedCallback)
        fragment.viewLifecycleOwner.lifecycle.addObserver(this)
        fragment.setViewResultListener("DEAL_DETAIL_RESULTS_KEY") { _, bundle ->
            returnedDealId = bundle.getLong("DEAL_DETAIL_DEAL_ID_KEY")
            returnedDealImagePos = bundle.getInt("DEAL_DETAIL_IMAGE_POS_KEY", -1)
            val dealRanAnimation = bundle.getBoolean("DEAL_RAN_ANIMATION", false)
            if (returnedDealId > 0 && returnedDealImagePos >= 0) {
                if (dealRanAnimation) {
                    // The enter transition stays held until the coroutine starts it, after the
                    // images load or 2000 ms pass, whichever comes first.
                    fragment.postponeEnterTransition()
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        withTimeoutOrNull(2000) {
                            this@DealListTransitionHelper.dealsRv?.waitForDealCardImages(returnedDealId)
                        }
                        fragment.startPostponedEnterTransition()
                    }
                }
                // Uses the adapter itself if it is a DealAdapter, else the first DealAdapter
                // inside a ConcatAdapter; if neither is found, nothing is updated.
                val dealsRvLocal = this@DealListTransitionHelper.dealsRv // avoid smart cast issue
                ((dealsRvLocal?.adapter as? DealAdapter) ?: (dealsRvLocal?.adapter as? ConcatAdapter)?.adapters?.firstOrNull { it is DealAdapter } as? DealAdapter)?.setDealImagePos(
                    returnedDealImagePos,
                    returnedDealId,
                )
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // After this the callbacks find no RecyclerView and do nothing.
        dealsRv = null
    }
}
