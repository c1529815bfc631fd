/*
 * Hosts the address picker Compose screen in a fragment, passing it a view model that Koin
 * provides and scopes to this fragment.
 */
package com.prirotec.android.core.cart.address.picker

import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddressPickerFragment : ComposeBaseFragment() {

    override val composeViewId: Int = R.id.addressPickerFragment

    private val viewModel by viewModel<AddressPickerViewModel>()

    @Composable
    override fun FragmentContent() {
        AddressPickerScreen(viewModel = viewModel)
    }

    /**
     * Returns true on every read, so this screen asks the base fragment to mask it from screen
     * recording.
     */
    override val screenRecordMask: Boolean
        get() = true
}
