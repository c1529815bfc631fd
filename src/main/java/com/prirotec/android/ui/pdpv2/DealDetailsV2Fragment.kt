/*
 * Shows the deal details screen as Compose content inside a fragment, and links a shared-element
 * image transition to whoever listens for its result. DealDetailsMain gets the three view models,
 * and its navigation events go to DetailsNavigation. When the detail view model reports a
 * transition, onCreate inflates the enter transition and onViewCreated holds it back until the
 * first pre-draw. The deal id, image position and animation flag are sent as a fragment result
 * both in onViewCreated and on every pause. BundleOptions gives typed access to the screen's
 * arguments.
 */
package com.prirotec.android.ui.pdpv2

import android.os.Bundle
import android.view.View
import com.prirotec.android.R
import com.prirotec.android.kotlinx.setViewResultListener
import androidx.compose.runtime.Composable
import androidx.core.app.SharedElementCallback
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.setFragmentResult
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.cart.CartViewModel
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import com.prirotec.android.core.views.DealListImageTag
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.*
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DealDetailsV2Fragment : ComposeBaseFragment() {

    override val composeViewId: Int = com.prirotec.android.R.id.dealDetailsFragment
    internal val detailViewModel: DealDetailViewModel2 by viewModel()
    /**
     * Activity-scoped view models, so other fragments in the same activity share the cart and
     * favorite state. The detail view model belongs to this fragment alone.
     */
    internal val cartViewModel: CartViewModel by activityViewModel()
    internal val commonViewModel: DealsCommonViewModel by activityViewModel()
    private val navigation = DetailsNavigation(this)

    @Composable
    override fun FragmentContent() {
        DealDetailsMain(
            viewModel = detailViewModel,
            cartModel = cartViewModel,
            commonViewModel = commonViewModel,
            navigation = navigation::onEvent
        )
    }

    override val showFavoriteAnim: Boolean
        get() = false

    override val hideBottomBar: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no transition, sharedElementEnterTransition is left unset and the screen opens
        // without the image animation.
        if (detailViewModel.hasTransition) {
            sharedElementEnterTransition =
                TransitionInflater.from(requireContext())
                    .inflateTransition(R.transition.deal_detail_view)
                    ?.addListener(transitionListener)
        }

        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>,
                sharedElements: MutableMap<String, View>
            ) {
                // Uses the initial deal's id when there is one and falls back to the current
                // argument flow value. setTransitionResults reads the id the same way, so both
                // parts of the transition use the same deal.
                val dealId = detailViewModel.run { initialDeal?.dealId ?: argDealFlow.value }
                val imageTag = DealListImageTag(detailViewModel.imagePosition, dealId)
                // If no view carries this tag, the callback returns without mapping anything and
                // no shared element is animated.
                val dealGrid = view?.findViewWithTag<View>(imageTag) ?: return

                // Only the first shared element name is mapped to the image view
                names.takeIf { it.isNotEmpty() }
                    ?.let { sharedElements[it[0]] = dealGrid }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Sends the result again on pause so the receiver gets the latest image position and
        // ranAnimation rather than the values from view creation.
        setTransitionResults()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (detailViewModel.hasTransition) {
            // Holds the transition until the view is about to draw for the first time, so the
            // tagged image exists when the mapping callback searches for it. The listener removes
            // itself after that single call.
            postponeEnterTransition()
            OneShotPreDrawListener.add(view) { startPostponedEnterTransition() }
        }

        setTransitionResults()
        // When a result comes back under this key, the buy-now action is sent to navigation again.
        setViewResultListener("buyNowFlowLoginKey", ::onFragmentResult)
    }

    private fun onFragmentResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            "buyNowFlowLoginKey" -> navigation.onEvent(DetailsEvent.BuyNow)
        }
    }

    private val transitionListener = object : Transition.TransitionListener {

        override fun onTransitionStart(transition: Transition) {
            // Set when the transition starts, not when it ends, so a cancelled animation still
            // counts as run.
            detailViewModel.ranAnimation = true
        }

        override fun onTransitionEnd(transition: Transition) = Unit

        override fun onTransitionCancel(transition: Transition) = Unit

        override fun onTransitionPause(transition: Transition) = Unit

        override fun onTransitionResume(transition: Transition) = Unit
    }

    private fun setTransitionResults() {
        val dealId = detailViewModel.run { initialDeal?.dealId ?: argDealFlow.value }
        // The same request key is used on every call. A result that has not yet been delivered is
        // replaced by the newer one.
        setFragmentResult(
            "DEAL_DETAIL_RESULTS_KEY",
            bundleOf(
                "DEAL_DETAIL_DEAL_ID_KEY" to dealId,
                "DEAL_DETAIL_IMAGE_POS_KEY" to detailViewModel.imagePosition,
                "DEAL_RAN_ANIMATION" to detailViewModel.ranAnimation,
            )
        )
    }

    /**
     * Bundle extension properties for the screen's arguments. The first six fall back to their
     * defaults when missing. The last four declare no default.
     */
    object BundleOptions {
        var Bundle.dealId by BundleExtra.Long(name = "dealDetailsIdArg", defaultValue = 0L)
        var Bundle.imagePosition by BundleExtra.Int(name = "dealImagePosition", defaultValue = 0)
        var Bundle.fromExternalIntent by BundleExtra.Boolean(defaultValue = false)
        var Bundle.showRebookFullView by BundleExtra.Boolean(name = "dealDetailsShowRebookArg", defaultValue = false)
        var Bundle.loadRebooked by BundleExtra.Boolean(name = "dealDetailsLoadRebookArg", defaultValue = false)
        var Bundle.isAppExclusive by BundleExtra.Boolean(name = "dealAppExclusive", defaultValue = false)

        var Bundle.deal by BundleExtra.Serializable<Deal>(name = "dealInitialKey")
        var Bundle.analyticsIndex by BundleExtra.String(name = "dealAnalyticsIndex")
        var Bundle.analyticsQuery by BundleExtra.String(name = "dealAnalyticsQuery")
        var Bundle.isSponsored by BundleExtra.Boolean(name = "dealIsSponsored")
    }
}
