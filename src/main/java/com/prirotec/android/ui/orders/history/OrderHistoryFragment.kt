/*
 * Shows the order history screen in Compose by handing a Koin-provided OrderHistoryViewModel to
 * OrderHistoryMain. BundleOptions adds Bundle extension properties that store the order and
 * sub-order ids under fixed keys.
 */
package com.prirotec.android.ui.orders.history

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Long
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderHistoryFragment : ComposeBaseFragment() {
    @Composable
    override fun FragmentContent() {
        OrderHistoryMain(viewModel = ordersVewModel)
    }

    override val composeViewId: Int = R.id.orderHistoryFragment
    override val screenRecordMask get() = true

    object BundleOptions {
        var Bundle.orderId: Long? by BundleExtra.Long("orderArgId")
        var Bundle.subOrderId: Long? by BundleExtra.Long("subOrderArgId")
    }

    /**
     * Koin resolves this lazily on first access, which happens when FragmentContent first
     * composes.
     */
    private val ordersVewModel: OrderHistoryViewModel by viewModel()
}
