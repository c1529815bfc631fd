/*
 * Header click handler that branches on classId. With 0 it toggles the picker's address section;
 * with any other value it treats target as a CartCombinedBottomAdapter and places an order through
 * its fragment.
 */
package com.prirotec.android.core.views

import android.view.View
import com.prirotec.android.core.cart.CartCombinedBottomAdapter

class AddressToggleClickListener(private val target: Any, private val classId: Int) : View.OnClickListener {
  override fun onClick(it: View) {
    when (classId) {
      0 -> {
        AddressPaymentPickerView.toggleAddressExpanded(target as AddressPaymentPickerView)
      }
      else -> {
        val adapter = target as CartCombinedBottomAdapter
        adapter.fragment.placeOrder(null)
      }
    }
  }
}
