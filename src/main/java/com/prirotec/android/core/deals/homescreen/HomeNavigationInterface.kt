/*
 * Lifecycle owner that receives the navigation item whose sub-category cell was tapped.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.lifecycle.LifecycleOwner
import com.prirotec.android.api.services.dto.DtoExploreNavItem

interface HomeNavigationInterface : LifecycleOwner {
    fun onNavigationClicked(navItem: DtoExploreNavItem)
}
