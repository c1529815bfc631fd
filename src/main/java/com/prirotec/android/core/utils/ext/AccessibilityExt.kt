package com.prirotec.android.core.utils.ext

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * This function is use to make sure that TalkBack announce the correct component
 * For example: if you launch `CreateAccountFragment` from `WelcomeFragment` since these fragments location a the same place
 * when you launch `CreateAccountFragment` you want to make sure that TalkBack not speaking any text or not doing any focus on `WelcomeFragment`
 * only focus on `CreateAccountFragment`
 */
fun Fragment.backstackAccessibilityFix() {
    val listener = FragmentManager.OnBackStackChangedListener {
        // Picks the last fragment that still has a view; last() throws if none has one, which
        // cannot happen here because this fragment's own view is alive while the listener is
        // registered.
        val topFragment = parentFragmentManager.fragments.last { it.view != null }
        view?.importantForAccessibility =
            if (topFragment == this) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    // The listener is tied to the view lifecycle, so it is added when the view is created and
    // removed when it is destroyed, and it never outlives the view.
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            parentFragmentManager.addOnBackStackChangedListener(listener)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            parentFragmentManager.removeOnBackStackChangedListener(listener)
            owner.lifecycle.removeObserver(this)
        }
    })
}
