/*
 * Exposes a fragment's view binding as a read-only property, building it with the factory on first
 * read and caching it as a tag on the fragment's current view.
 */
package com.prirotec.android.kotlinx

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.prirotec.android.R
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * View binding delegate which accesses binding class within the view itself
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    private val factory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    /**
     * requireView throws when the fragment has no view, so read this only while the view exists; a
     * newly created view has no tag and gets a fresh binding.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val view = thisRef.requireView()
        @Suppress("UNCHECKED_CAST")
        var binding = view.getTag(R.id.tag_view_binding) as? T

        if (binding == null) {
            binding = factory(view)
            view.setTag(R.id.tag_view_binding, binding)
        }

        return binding
    }
}
