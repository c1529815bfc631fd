/*
 * Shows the address picker in a dialog for the cart flow. Picking an address sends its id as a
 * fragment result and closes the dialog, while back closes it with no result.
 */
package com.prirotec.android.core.cart.address.picker

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.prirotec.android.R
import com.prirotec.android.core.fragments.ToolbarPickerComposeDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddressPickerCartFragment : ToolbarPickerComposeDialogFragment() {
    private val viewModel: AddressPickerViewModel by viewModel()

    override val composeViewId: Int = R.id.addressPickerFragment

    override val screenRecordMask: Boolean
        get() = true

    @Composable
    override fun FragmentContent() {
        AddressPickerScreen(
            viewModel = viewModel,
            onClick = { item ->
                setFragmentResult(
                    requestKey = "addressPickerRequestKey",
                    result = bundleOf("addressSelectedId" to item.address.id),
                )
                dismissAllowingStateLoss()
            },
            backClick = ::dismissAllowingStateLoss,
            isShowingInSettings = false,
        )
    }
}
