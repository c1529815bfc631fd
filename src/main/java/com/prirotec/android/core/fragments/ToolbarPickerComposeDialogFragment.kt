/*
 * Base for dialog fragments drawn in Compose. The dialog is a ToolbarPickerDialog with the
 * DialogAsActivity style, and the view is a ComposeView that renders FragmentContent inside
 * JaneTheme. Subclasses override FragmentContent, and may set composeViewId. onCreateView is
 * final.
 */
package com.prirotec.android.core.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneTheme

/** Dialog fragment whose whole view is Compose, shown in a full-screen ToolbarPickerDialog. */
open class ToolbarPickerComposeDialogFragment : DialogFragment(), FragmentScreenInfoProvider {

    override val screenRecordMask: Boolean = false

    open val composeViewId: Int = View.NO_ID

    override fun onCreateDialog(savedInstanceState: Bundle?): ToolbarPickerDialog =
        ToolbarPickerDialog(requireContext(), R.style.DialogAsActivity)

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition lives until the fragment's view tree lifecycle is destroyed, not
            // just until the view detaches from the dialog window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            id = composeViewId
            setContent { JaneTheme { FragmentContent() } }
        }

    @Composable
    open fun FragmentContent() {
    }
}
