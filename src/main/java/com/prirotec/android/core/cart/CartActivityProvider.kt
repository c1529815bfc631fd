/*
 * Supplies the fragment's host activity on each call, throwing if the fragment is detached.
 */
package com.prirotec.android.core.cart

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class CartActivityProvider(
    internal val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
