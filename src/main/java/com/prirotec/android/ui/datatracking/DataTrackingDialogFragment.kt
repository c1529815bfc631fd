/*
 * Shows the data-tracking consent dialog as a DialogFragment whose view is a FrameLayout hosting
 * Compose content in the app theme. Both buttons record the user's choice through the injected
 * ScreenTrackingSdk, turning tracking off on close and on on accept, then dismiss the dialog.
 */
package com.prirotec.android.ui.datatracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
import com.prirotec.android.core.fragments.FragmentScreenInfoProvider
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.prirotec.android.core.ui.theme.JaneTheme
import com.prirotec.android.kotlinx.dp2Px
import org.koin.android.ext.android.inject

class DataTrackingDialogFragment : AppCompatDialogFragment(), FragmentScreenInfoProvider {

    override val screenRecordMask: Boolean
        get() = false

    private val screenTrackingSdk: ScreenTrackingSdk by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FrameLayout(requireContext())
        .apply { minimumWidth = context.dp2Px(360) }
        .apply {
            addView(
                ComposeView(requireContext()).apply {
                    // Ties the composition to the fragment's view lifecycle, so it is disposed
                    // with the view and not with the window.
                    setViewCompositionStrategy(DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        JaneTheme {
                            // dismissAllowingStateLoss still dismisses after the state is saved,
                            // where a plain dismiss would throw.
                            DataTrackingDialogContent(
                                onCloseClick = {
                                    screenTrackingSdk.turnOnOrOff(false)
                                    dismissAllowingStateLoss()
                                },
                                onAcceptClick = {
                                    screenTrackingSdk.turnOnOrOff(true)
                                    dismissAllowingStateLoss()
                                },
                            )
                        }
                    }
                }
            )
        }

}
