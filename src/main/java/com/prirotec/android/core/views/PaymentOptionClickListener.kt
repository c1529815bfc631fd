/*
 * Click handler that branches on classId. With 0 it asks the picker to start a PayPal pick; with
 * any other value it calls onCreditPick on the CartCombinedBottomAdapter fragment's cart view
 * model.
 */
package com.prirotec.android.core.views

import android.view.View
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.core.cart.CartCombinedBottomAdapter

class PaymentOptionClickListener(private val target: Any, private val classId: Int) : View.OnClickListener {
  override fun onClick(it: View) {
    when (classId) {
      0 -> {
        val view = target as AddressPaymentPickerView
        view.onPaymentPick(PaymentType.PAY_PAL)
      }

      else -> {
        val adapter = target as CartCombinedBottomAdapter
        adapter.fragment.cartViewModel.onCreditPick()
      }
    }
  }
}
