/*
 * Hosts the same add-address screen as a full fragment with no back or done handlers passed in. It
 * also holds the bundle keys shared with the dialog version.
 */
package com.prirotec.android.core.cart.address.add

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Parcelable
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddAddressFragment : ComposeBaseFragment() {
    private val viewModel: AddAddressViewModel by viewModel()

    override val screenRecordMask: Boolean
        get() = true

    override val composeViewId: Int
        get() = R.id.addAddressFragment

    @Composable
    override fun FragmentContent() {
        AddAddressScreen(
            viewModel = viewModel,
        )
    }

    /**
     * The request and result keys must match on both sides of setFragmentResult. The addressToEdit
     * extension stores a parcelable DtoAddress in a Bundle under a private key, so callers never
     * handle that key string directly.
     */
    object BundleOptions {

        const val ADD_OR_EDIT_ADDRESS_REQUEST_KEY = "addOrEditAddressRequestKey"
        const val ADDRESS_ID_RESULT_KEY = "addressSelectedId"

        private const val ADDRESS_TO_EDIT_KEY = "addressToEditKey"

        var Bundle.addressToEdit: DtoAddress? by BundleExtra.Parcelable(name = ADDRESS_TO_EDIT_KEY)
    }
}
