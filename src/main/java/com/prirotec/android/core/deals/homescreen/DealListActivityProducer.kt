/*
 * Supplies the fragment's host activity on demand, throwing if the fragment is not attached.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class DealListActivityProducer(private val fragment: Fragment): Function0<FragmentActivity> {
    override fun invoke() = fragment.requireActivity()
}
