/*
 * A base fragment whose whole view is one ComposeView. Subclasses draw their screen by overriding
 * FragmentContent, which runs inside JaneTheme with LocalBottomNavOffset set from
 * rememberBottomBarTranslation. Subclasses may also override composeViewId. The toolbar is always
 * hidden.
 */
package com.prirotec.android.core.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.core.ui.common.LocalBottomNavOffset
import com.prirotec.android.core.ui.common.rememberBottomBarTranslation
import com.prirotec.android.core.ui.theme.JaneTheme

open class ComposeBaseFragment : JaneBaseFragment(0) {

  final override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return ComposeView(requireContext()).apply {
      layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
      // The composition is disposed when the fragment's view lifecycle is destroyed, not when the
      // view detaches from the window.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      // The open property is read while the view is being created, and with the default View.NO_ID
      // the view has no id.
      id = composeViewId
      setContent {
        JaneTheme {
          val bottomNavTranslation = rememberBottomBarTranslation()
          CompositionLocalProvider(LocalBottomNavOffset provides bottomNavTranslation) {
            FragmentContent()
          }
        }
      }
    }
  }

  /**
   * This is empty by default, so a subclass that does not override it shows a blank view.
   */
  @Composable
  open fun FragmentContent() {
    // main composable function
  }

  open val composeViewId: Int = View.NO_ID

  /**
   * This is final and false, so no subclass can turn the toolbar back on.
   */
  final override val showToolbar: Boolean
    get() = false
}
