/*
 * Lets the user choose a cart payment method in a dialog and reports the choice back through the
 * fragment result API. Picking an existing entry on the Compose screen, or finishing the add-card
 * flow with a token, both end in selectPayment. selectPayment publishes the token under
 * REQUEST_KEY and then dismisses the dialog. The add-card screen is opened through the navigation
 * handler with its own request key, and its result is listened for once the view exists.
 */
package com.prirotec.android.core.cart.payment.picker

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.prirotec.android.R
import com.prirotec.android.core.cart.payment.card.AddCreditCardExtra
import com.prirotec.android.core.fragments.ToolbarPickerComposeDialogFragment
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.kotlinx.setViewResultListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentPickerCartFragment : ToolbarPickerComposeDialogFragment() {

    private val viewModel by viewModel<PaymentPickerViewModel>()
    private val navigationHandler by inject<NavigationHandler>()

    override val screenRecordMask: Boolean = true

    override val composeViewId: Int = R.id.paymentPickerFragment

    @Composable
    override fun FragmentContent() {
        PaymentPickerScreen(
            modifier = Modifier.statusBarsPadding(),
            viewModel = viewModel,
            backClick = this::dismissAllowingStateLoss,
            onAddPaymentClick = {
                navigationHandler.goToAddCreditCard(
                    AddCreditCardExtra(
                        billingAddress = viewModel.billingAddress,
                        requestKey = ADD_CREDIT_CARD_REQUEST_KEY
                    ),
                    true
                )
            },
            isShowingInSettings = false,
            onClick = this::selectPayment
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered in onViewCreated so the add-card result can reach this picker; a bundle
        // without a token string under the selection key is ignored, and the picker stays open.
        setViewResultListener(ADD_CREDIT_CARD_REQUEST_KEY) { _, bundle ->
            bundle.getString(SELECTED_PAYMENT_TOKEN_BUNDLE_KEY)?.let {
                selectPayment(it)
            }
        }
    }

    private fun selectPayment(paymentToken: String) {
        // Whoever listens on REQUEST_KEY reads the chosen token from the selection key, and the
        // bundle carries only that one string.
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(SELECTED_PAYMENT_TOKEN_BUNDLE_KEY to paymentToken)
        )
        dismissAllowingStateLoss()
    }

    companion object {
        const val REQUEST_KEY = "paymentPickerRequestKey"
        private const val SELECTED_PAYMENT_TOKEN_BUNDLE_KEY = "selectedPaymentToken"
        private const val ADD_CREDIT_CARD_REQUEST_KEY = "addCreditCardRequestKey"
    }
}
