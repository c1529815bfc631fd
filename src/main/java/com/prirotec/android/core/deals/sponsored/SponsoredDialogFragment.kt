/*
 * Dialog fragment whose whole view is a full-size Compose view that draws the sponsored dialog
 * content inside the app theme. The composition is disposed when the view tree's lifecycle is
 * destroyed.
 */
package com.prirotec.android.core.deals.sponsored

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.prirotec.android.core.ui.theme.JaneTheme

class SponsoredDialogFragment : AppCompatDialogFragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return ComposeView(requireContext()).apply {
      layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent {
        JaneTheme {
          SponsoredDialogContent {
            // Dismissing while allowing state loss lets the dialog close even after its host has
            // saved state.
            dismissAllowingStateLoss()
          }
        }
      }
    }
  }
}
