/*
 * Shows the service fee explanation as a bottom sheet using the layout id given to the base
 * constructor; onViewCreated binds that view, titles it, pads its scroll view and dismisses on
 * close.
 */
package com.prirotec.android.core.cart.route

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

import com.prirotec.android.R
import com.prirotec.android.core.fragments.BaseBottomSheetFragment
import com.prirotec.android.databinding.FragmentServiceFeeInfoBinding

import dev.chrisbanes.insetter.applyInsetter

public class ServiceFeeInfoDialogFragment : BaseBottomSheetFragment {
  public constructor() : super(R.layout.fragment_service_fee_info)

  public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val binding = FragmentServiceFeeInfoBinding.bind(view)
    val closeButton: ImageView = binding.serviceFeeCloseBtn
    val titleTextView: TextView = binding.serviceFeeInfoTitle
    val scrollView: NestedScrollView = binding.serviceFeeScrollView
    // Flags the title as a heading so screen readers can jump to it.
    ViewCompat.setAccessibilityHeading(titleTextView, true)
    titleTextView.setText(R.string.service_fee)
    scrollView.applyInsetter {
      // Adds the navigation bar inset (second flag) as bottom padding so the last content can
      // scroll clear of the bar.
      type(false, true) {
        padding(bottom = true)
      }
    }
    closeButton.setOnClickListener {
      this.dismissAllowingStateLoss()
    }
  }
}
