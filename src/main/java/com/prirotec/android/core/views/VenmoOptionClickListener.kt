/*
 * Click handler that branches on classId. With 0 it asks the picker to start a Venmo pick; with
 * any other value it treats target as a CartCombinedBottomAdapter and places an order through its
 * fragment.
 */
package com.prirotec.android.core.views

import android.view.View
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.core.cart.CartCombinedBottomAdapter

class VenmoOptionClickListener(private val target: Any, private val classId: Int) : View.OnClickListener {
  override fun onClick(it: View) {
    when (classId) {
      0 -> {
        val view = target as AddressPaymentPickerView
        view.onPaymentPick(PaymentType.VENMO)
      }
      else -> {
        val adapter = target as CartCombinedBottomAdapter
        adapter.fragment.placeOrder(null)
      }
    }
  }
}
