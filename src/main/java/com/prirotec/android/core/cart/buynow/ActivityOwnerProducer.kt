/*
 * Hands out a fragment's host activity on demand, to serve as a view-model store owner.
 */
package com.prirotec.android.core.cart.buynow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Referencing to Activity as [ViewModelStoreOwner] */
internal class ActivityOwnerProducer(private val fragment: Fragment) :
    Function0<FragmentActivity> {
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     */
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
