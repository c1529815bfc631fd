/*
 * Coil success callback that updates the app bar back arrow for the loaded image in a coroutine on
 * the view lifecycle scope, so the work is cancelled when the view is destroyed.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.lifecycle.lifecycleScope
import coil.request.ImageRequest
import coil.request.SuccessResult
import kotlinx.coroutines.launch

class DealListToolbarImageListener(private val fragment: DealListFragment) : (
        ImageRequest,
        SuccessResult) -> Unit {
    override fun invoke(imageRequest: ImageRequest, result: SuccessResult) {
        fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.appBarListener.updateBackArrow(imageRequest) }
    }
}
