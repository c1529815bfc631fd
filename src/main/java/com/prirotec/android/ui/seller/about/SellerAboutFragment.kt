/*
 * Hosts SellerAbout in a fragment and feeds it the SellerProfileViewModel owned by the parent
 * fragment.
 */
package com.prirotec.android.ui.seller.about

import androidx.compose.runtime.Composable
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import com.prirotec.android.ui.seller.SellerProfileViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SellerAboutFragment  : ComposeBaseFragment()  {
  /**
   * Scoping the view model to the parent shares the parent's instance instead of creating a new
   * one. requireParentFragment throws IllegalStateException if this fragment is not nested.
   */
  private val viewModel: SellerProfileViewModel by viewModel(ownerProducer = { requireParentFragment() })
  
  @Composable
  override fun FragmentContent() {
    
    SellerAbout(
          model   =  viewModel
        )
  }    
}
