/*
 * Banner click handler that passes the banner's key and action to the fragment's navigation
 * handler, leaving both extra arguments null.
 */
package com.prirotec.android.core.deals.homescreen

import android.view.View

import com.prirotec.android.api.services.dto.DtoBanner

class DealListBannerActionClickListener(private val fragment: DealListFragment, private val banner: DtoBanner) :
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
