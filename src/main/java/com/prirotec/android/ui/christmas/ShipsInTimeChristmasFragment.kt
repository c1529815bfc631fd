/*
 * Shows the Christmas ships-in-time message as a dialog fragment whose whole UI is a ComposeView
 * themed with JaneTheme. Tapping the content's button dismisses the dialog.
 */
package com.prirotec.android.ui.christmas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.prirotec.android.core.fragments.FragmentScreenInfoProvider
import com.prirotec.android.core.ui.theme.JaneTheme

class ShipsInTimeChristmasFragment : AppCompatDialogFragment(), FragmentScreenInfoProvider {

    override val screenRecordMask: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view tree lifecycle is destroyed, so it
            // doesn't outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JaneTheme {
                    // Dismissal allows state loss, so a tap that comes after the instance state is
                    // saved doesn't throw.
                    ShipsInTimeChristmasContent(
                        onBtnClick = { dismissAllowingStateLoss() }
                    )
                }
            }
        }
    }
}
