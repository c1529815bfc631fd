/*
 * Yields the fragment itself as the owner for fragment-scoped view models.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.fragment.app.Fragment

class DealListOwnerProvider(private val fragment: Fragment): Function0<Fragment> {
    override fun invoke() = fragment
}
