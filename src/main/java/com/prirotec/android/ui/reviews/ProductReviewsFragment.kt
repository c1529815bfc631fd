/*
 * Hosts the reviews screen in Compose, driven by a ReviewsViewModel that Koin supplies lazily.
 */
package com.prirotec.android.ui.reviews

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.menu.ReviewsExtra
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Parcelable
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductReviewsFragment : ComposeBaseFragment() {

    private val viewModel: ReviewsViewModel by viewModel()

    override val composeViewId: Int
        get() = R.id.productReviewsFragment

    @Composable
    override fun FragmentContent() {
        ProductReviewsMain(
            viewModel = viewModel
        )
    }

    object BundleOptions {
        /**
         * Reads and writes an optional ReviewsExtra under the bundle key argReviewExtra. Callers
         * must bring BundleOptions into scope to use it.
         */
        var Bundle.extra: ReviewsExtra? by BundleExtra.Parcelable(name = "argReviewExtra")
    }
}
