/*
 * Click handler that navigates to home collections through the fragment's navigation handler.
 */
package com.prirotec.android.core.deals.homescreen

import android.view.View

class DealListHomeClickListener(private val fragment: DealListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.navigationHandler.goToHomeCollections()
    }
}
