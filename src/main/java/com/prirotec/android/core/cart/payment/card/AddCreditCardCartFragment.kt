/*
 * Shows the add-credit-card Compose screen inside a toolbar picker dialog and, after a successful
 * add, hands the new payment id back to the caller as a fragment result. Callers build the
 * fragment through newInstance, which writes the billing address and request key into the
 * arguments bundle through the BundleOptions delegates. The dialog window is flagged secure, which
 * keeps card entry out of screenshots and recordings.
 */
package com.prirotec.android.core.cart.payment.card

import android.os.Bundle
import android.view.WindowManager
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.core.fragments.ToolbarPickerComposeDialogFragment
import com.prirotec.android.core.fragments.ToolbarPickerDialog
import com.prirotec.android.core.ui.theme.Dimens
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Parcelable
import me.eugeniomarletti.extras.bundle.base.String
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddCreditCardCartFragment : ToolbarPickerComposeDialogFragment() {
  override val composeViewId: Int = R.id.addCreditCardFragment

  private val viewModel by viewModel<AddCardViewModel>()

  @Composable
  override fun FragmentContent() {
    AddCreditCardScreen(
        modifier = Modifier.statusBarsPadding(),
        viewModel = viewModel,
        extraContentPadding = PaddingValues(bottom = Dimens.spacing8),
        backClick = { dismissAllowingStateLoss() },
        onAddSuccess = { _, paymentId ->
          viewModel.requestKey?.let {
            // The result is sent only when a request key is present, and the caller finds the id
            // under "selectedPaymentToken". The dialog is dismissed either way.
            setFragmentResult(it, bundleOf("selectedPaymentToken" to paymentId))
          }
          dismissAllowingStateLoss()
        },
    )
  }

  override val screenRecordMask: Boolean
    get() = true

  override fun onCreateDialog(savedInstanceState: Bundle?): ToolbarPickerDialog {
    return super.onCreateDialog(savedInstanceState).apply {
      window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
  }

  companion object {
    fun newInstance(extra: AddCreditCardExtra): AddCreditCardCartFragment {
      return AddCreditCardCartFragment().apply {
        arguments = Bundle().apply {
          with(BundleOptions) {
            billingAddress = extra.billingAddress
            requestKey = extra.requestKey
          }
        }
      }
    }
  }

  object BundleOptions {
    /**
     * Each extension property reads and writes its value in the Bundle under the given key name,
     * so the arguments can be accessed as typed fields.
     */
    var Bundle.billingAddress by BundleExtra.Parcelable<DtoAddress>(name = "argBillingAddress")
    var Bundle.requestKey by BundleExtra.String(name = "argRequestKey")
  }
}
