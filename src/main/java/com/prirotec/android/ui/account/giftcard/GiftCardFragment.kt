/*
 * Hosts the gift card screen in Compose, handing it a gift card view model scoped to this fragment
 * and the cart view model shared by the activity, while the arguments bundle can carry a
 * GiftCardExtra.
 */
package com.prirotec.android.ui.account.giftcard

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.cart.CartViewModel
import com.prirotec.android.core.ui.GiftCardExtra
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Parcelable
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Presents a single gift card product for purchase.
 */
class GiftCardFragment : ComposeBaseFragment() {
    private val viewModel: GiftCardsViewModel by viewModel()
    /**
     * Scoped to the activity, so cart state is shared with other screens rather than created anew
     * for this fragment.
     */
    private val cartViewModel: CartViewModel by activityViewModel()

    override val screenRecordMask: Boolean = true
    override val composeViewId: Int = R.id.giftCardFragment

    @Composable
    override fun FragmentContent() {
        GiftCardScreen(
            viewModel = viewModel,
            cartViewModel = cartViewModel
        )
    }

    object BundleOptions {
        /**
         * Extension property that reads or writes the extra in any Bundle under the key
         * "giftCardInfoArgExtra".
         */
        var Bundle.extra: GiftCardExtra? by BundleExtra.Parcelable(name = "giftCardInfoArgExtra")
    }
}
