/*
 * Hosts the Compose payment picker screen in a fragment, with a Koin-provided view model and typed
 * Bundle properties for a billing address and a payment type.
 */
package com.prirotec.android.core.cart.payment.picker

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Parcelable
import me.eugeniomarletti.extras.bundle.base.Serializable
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentPickerFragment : ComposeBaseFragment() {

    override val composeViewId: Int = R.id.paymentPickerFragment

    /**
     * Koin resolves this lazily, on its first access in FragmentContent.
     */
    private val viewModel: PaymentPickerViewModel by viewModel()

    @Composable
    override fun FragmentContent() {
        PaymentPickerScreen(viewModel = viewModel)
    }

    object BundleOptions {
        /**
         * Each extension reads and writes its Bundle entry under the named key, and a missing
         * entry reads as null.
         */
        var Bundle.billingAddress: DtoAddress? by BundleExtra.Parcelable(name = "argAddAddressKey")
        var Bundle.addNewPaymentType: PaymentType? by BundleExtra.Serializable(name = "argNewPaymentKey")
    }
}
