/*
 * Banner click handler with the same effect as DealListBannerActionClickListener: it forwards the
 * banner key and action to goToAction with null extras.
 */
package com.prirotec.android.core.deals.homescreen

import android.view.View

import com.prirotec.android.api.services.dto.DtoBanner

class DealListBannerClickListener(private val fragment: DealListFragment, private val banner: DtoBanner) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.navigationHandler.goToAction(
            banner.key,
            banner.action,
            null,
            null
        )
    }
}
