/*
 * Shows the shared add-address screen as a dialog with status bar padding and closes it on back or
 * done. When a new address is saved, it first reports the new address id to the caller through the
 * fragment result API, using the keys in AddAddressFragment.BundleOptions. Editing an existing
 * address only closes the dialog.
 */
package com.prirotec.android.core.cart.address.add

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.prirotec.android.R
import com.prirotec.android.core.cart.address.add.AddAddressFragment.BundleOptions.ADDRESS_ID_RESULT_KEY
import com.prirotec.android.core.cart.address.add.AddAddressFragment.BundleOptions.ADD_OR_EDIT_ADDRESS_REQUEST_KEY
import com.prirotec.android.core.fragments.ToolbarPickerComposeDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddAddressCartFragment : ToolbarPickerComposeDialogFragment() {
    private val viewModel: AddAddressViewModel by viewModel()

    @Composable
    override fun FragmentContent() {
        AddAddressScreen(
            modifier = Modifier.statusBarsPadding(),
            viewModel = viewModel,
            isShowingInSettings = false,
            backClick = { dismissAllowingStateLoss() },
            onDone = { onAddSuccess(it) },
        )
    }

    override val composeViewId: Int
        get() = R.id.addAddressFragment

    override val screenRecordMask: Boolean
        get() = true

    private fun onAddSuccess(addressSelectedId: Int) {
        if (viewModel.addressToEdit === null) {
            // only do this when we are adding an address, not editing
            setFragmentResult(
                ADD_OR_EDIT_ADDRESS_REQUEST_KEY,
                bundleOf(ADDRESS_ID_RESULT_KEY to addressSelectedId),
            )
        }
        // The dialog is dismissed after the result is set in both cases. The state-loss variant
        // still closes the dialog if the fragment's state has already been saved.
        dismissAllowingStateLoss()
    }
}
