package com.prirotec.android.core.cart.payment.card

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Parcelable
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * In-tab version of the add-card screen (the cart uses [AddCreditCardCartFragment]); back and
 * success go through the screen's own navigation callbacks.
 */
class AddCreditCardFragment : ComposeBaseFragment() {
    /**
     * Scoped to this fragment, so a new instance of the screen starts with a new view model.
     */
    private val viewModel by viewModel<AddCardViewModel>()

    /**
     * Always true, because this screen takes card details.
     */
    override val screenRecordMask: Boolean
        get() = true

    override val composeViewId: Int
        get() = R.id.addCreditCardFragment

    @Composable
    override fun FragmentContent() {
        AddCreditCardScreen(viewModel = viewModel)
    }

    object BundleOptions {
        /** Same key as the cart dialog, read by [AddCardViewModel]. */
        var Bundle.billingAddress by BundleExtra.Parcelable<DtoAddress>(name = "argBillingAddress")
    }
}
