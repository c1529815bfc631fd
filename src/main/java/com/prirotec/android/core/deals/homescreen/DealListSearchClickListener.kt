/*
 * Click handler that opens search through the navigation handler with no initial argument.
 */
package com.prirotec.android.core.deals.homescreen

import android.view.View

class DealListSearchClickListener(private val fragment: DealListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.navigationHandler.goToSearch(null)
    }
}
