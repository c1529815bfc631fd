/*
 * Fetches the RecyclerView.RecycledViewPool registered under the DEAL_LIST_POOL name from the host
 * activity's Koin scope.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.qualifier.named

class DealListRecycledPoolProvider(private val fragment: Fragment) :
    Function0<RecyclerView.RecycledViewPool> {
    override fun invoke(): RecyclerView.RecycledViewPool {
        // Throws ClassCastException if the host activity is not an AndroidScopeComponent; the
        // lookup uses the activity scope, not the fragment's.
        val scope = (fragment.requireActivity() as AndroidScopeComponent).scope
        val key = null
        val perClass = RecyclerView.RecycledViewPool::class
        val qualifier = named("DEAL_LIST_POOL")
        return scope.get(perClass, qualifier, key)
    }
}
