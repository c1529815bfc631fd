/*
 * Hosts the order-cancel screen as a Compose fragment that passes its Koin-provided view model to
 * the content composable.
 */
package com.prirotec.android.ui.orders.cancel

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Long
import me.eugeniomarletti.extras.bundle.base.Serializable
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderCancelFragment : ComposeBaseFragment() {
    /**
     * Created lazily by Koin from the ordersModule definition and tied to this fragment's
     * lifetime.
     */
    private val viewModel: OrderCancelViewModel by viewModel()

    object BundleOptions {
        // These Bundle extensions store the sub-order as Serializable and the date as Long under
        // fixed keys, so renaming a key orphans values written under the old one.
        var Bundle.subOrder by BundleExtra.Serializable<DtoSubOrder>("subOrderCancelKey")
        var Bundle.date by BundleExtra.Long("subOrderDateKey")
    }

    @Composable
    override fun FragmentContent() {
        OrderHistoryCancelMain(
            viewModel = viewModel
        )
    }

    override val screenRecordMask: Boolean
        get() = true

    override val composeViewId: Int = R.id.orderHistoryCancelFragment
}
