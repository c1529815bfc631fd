/*
 * Shows a seller's reviews as Compose content and manages a filter action in the parent profile
 * fragment's toolbar. Each seller emission from the parent-scoped view model updates the reviews
 * view model's key and cached metrics. The filter item stays hidden unless this fragment is
 * resumed and there are more than five reviews. Resume, pause and seller updates all recompute its
 * visibility.
 */
package com.prirotec.android.ui.seller.reviews

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.prirotec.android.R
import com.prirotec.android.core.menu.ReviewsExtra
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.ui.reviews.ReviewsViewModel
import com.prirotec.android.ui.reviews.models.MetricsWithProduct
import com.prirotec.android.ui.seller.SellerProfileViewModel
import com.prirotec.android.ui.seller.databinding.FragmentSellerProfileBinding
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class SellerReviewsFragment : ComposeBaseFragment() {

    private val viewModel: ReviewsViewModel by viewModel()
    // The seller view model is shared with the parent profile fragment
    private val sellerViewModel: SellerProfileViewModel by viewModel(ownerProducer = ::requireParentFragment)

    override fun onResume() {
        super.onResume()
        invalidateFilterMenu(true)
    }

    override fun onPause() {
        super.onPause()
        invalidateFilterMenu(false)
    }

    /**
     * Defaults are evaluated on each call, so a call with no arguments reads the current lifecycle
     * state and the current review count, preferring live metrics over cached seller metrics.
     */
    private fun invalidateFilterMenu(
        resumed: Boolean = lifecycle.currentState >= Lifecycle.State.RESUMED,
        reviewsTotalCount: Int = (viewModel.metricsFlow.value ?: viewModel.sellerCachedMetrics.value).metrics.reviewsTotalCount,
    ) {
        // The toolbar belongs to the parent fragment's view binding
        val binding = parentFragment?.view?.getTag(R.id.tag_view_binding) as? ViewBinding
        (binding as FragmentSellerProfileBinding?)?.sellerProfileToolbar?.apply {
            val filterItem = menu?.findItem(R.id.menu_filter)
            // The menu and click listener are set up only the first time; later calls find the
            // existing item and only change its visibility.
            if (filterItem == null) {
                inflateMenu(R.menu.filter_menu)
                setOnMenuItemClickListener {
                    viewModel.onFilterPick()
                    true
                }
            }

            menu?.findItem(R.id.menu_filter)?.apply {
                // With the fragment resumed, 6 reviews shows the item, while 5 reviews or a paused
                // fragment hides it.
                isVisible = resumed && reviewsTotalCount > 5
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.addRepeatingJob {
            sellerViewModel.sellerFlow.collectLatest { seller ->
                if (seller.sellerId != null) {
                    val sellerPath = sellerViewModel.sellerExtra.sellerPath ?: ""
                    // The argument is written only when the path differs, so repeated emissions
                    // for the same seller do not reset the reviews key; a null path is compared as
                    // an empty string.
                    viewModel.takeIf { it.keyFlow.value.sellerPath != sellerPath }?.apply {
                        handle["argReviewExtra"] = ReviewsExtra(sellerPath)
                    }
                    seller.metrics?.let { metrics ->
                        viewModel.sellerCachedMetrics.value = MetricsWithProduct(metrics)
                    }
                    invalidateFilterMenu()
                }
            }
        }
    }

    @Composable
    override fun FragmentContent() {
        SellerReviews(viewModel)
    }
}
