/*
 * Shows route info as a bottom sheet by returning a ComposeView that hosts RouteInfoDialogContent
 * in JaneTheme, passing 0 as the base layout id instead of inflating a layout.
 */
package com.prirotec.android.core.cart.route

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection

import com.prirotec.android.core.fragments.BaseBottomSheetFragment
import com.prirotec.android.core.ui.theme.JaneTheme

public class RouteInfoDialogFragment : BaseBottomSheetFragment {
  public constructor() : super(0)

  public override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val composeView: ComposeView = ComposeView(requireContext())
    // Ties disposal of the composition to the destruction of the fragment's view tree lifecycle.
    composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    composeView.setContent {
      JaneTheme {
        RouteInfoDialogContent(
          modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
          onCloseClick = {
            dismissAllowingStateLoss()
          }
        )
      }
    }
    return composeView
  }
}
