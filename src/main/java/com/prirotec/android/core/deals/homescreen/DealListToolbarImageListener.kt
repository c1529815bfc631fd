package com.prirotec.android.core.deals.homescreen

import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Coil success callback that recolors the toolbar back arrow based on the loaded image request.
 */
class DealListToolbarImageListener(private val fragment: DealListFragment) : (
        ImageRequest,
        SuccessResult) -> Unit {
    override fun invoke(imageRequest: ImageRequest, result: SuccessResult) {
        fragment.appBarListener.updateBackArrow(imageRequest)
    }
}
