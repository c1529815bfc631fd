/*
 * Hosts the user reviews screen in a Compose-based fragment, rendering it from an injected view
 * model.
 */
package com.prirotec.android.reviewsuser

import android.os.Bundle
import androidx.compose.runtime.Composable

import com.prirotec.android.R
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment

import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Boolean
import me.eugeniomarletti.extras.bundle.base.Int
import me.eugeniomarletti.extras.bundle.base.Long
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserReviewsFragment: ComposeBaseFragment() {
    /**
     * Typed Bundle extensions under fixed keys for this fragment's arguments; each has a nullable
     * type, so readers must handle a missing value.
     */
    object BundleOptions {
        var Bundle.dealId: kotlin.Long? by BundleExtra.Long("argDealId")
        var Bundle.viewDeal: kotlin.Boolean? by BundleExtra.Boolean("argViewDeal")
        var Bundle.rating: kotlin.Int? by BundleExtra.Int("argRating")
    }

    /**
     * Obtained lazily through Koin and tied to this fragment.
     */
    private val viewModel: UserReviewsViewModel by viewModel()

    @Composable
    override fun FragmentContent() {
        UserReviewsMain(viewModel = viewModel)
    }

    override val composeViewId: kotlin.Int = R.id.userReviewsFragment
}
