package com.prirotec.android.core.deals.detail

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment itself as the owner of the view model store.
 */

class FragmentProvider(private val thisViewModel: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        // Always returns the same fragment passed in at construction.
        return thisViewModel
    }
}
