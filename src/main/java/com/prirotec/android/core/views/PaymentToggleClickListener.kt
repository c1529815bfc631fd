/*
 * Header click handler that branches on classId. With 0 it toggles the picker's payment section.
 * With any other value it treats target as a LabelHolder, finds the fragment holding its row view,
 * and shows a KlarnaInfoDialogFragment on that fragment's parent manager under a fixed tag. A
 * target of the wrong type throws on the cast.
 */
package com.prirotec.android.core.views

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.prirotec.android.core.cart.CartCombinedBottomAdapter
import com.prirotec.android.core.cart.klarna.KlarnaInfoDialogFragment
import com.prirotec.android.kotlinx.showAndReplace

class PaymentToggleClickListener(private val target: Any, private val classId: Int) : View.OnClickListener {
  override fun onClick(it: View) {
    when (classId) {
      0 -> {
        AddressPaymentPickerView.togglePaymentExpanded(target as AddressPaymentPickerView)
      }
      else -> {
        val holder = target as CartCombinedBottomAdapter.LabelHolder
        KlarnaInfoDialogFragment().showAndReplace(
          holder.itemView.findFragment<Fragment>().parentFragmentManager,
          "klarnaInfoDialogFragment"
        )
      }
    }
  }
}
