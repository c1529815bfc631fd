/*
 * Returns the fragment itself, so resolved view models live in its store.
 */
package com.prirotec.android.core.cart.buynow

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(private val fragment: Fragment) :
    Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
