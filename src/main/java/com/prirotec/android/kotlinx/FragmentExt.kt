package com.prirotec.android.kotlinx

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

fun <T : ViewBinding> Fragment.viewBinding(factory: (View) -> T) = FragmentViewBindingDelegate(factory)

/**
 * Results set through the parent fragment manager, heard while this fragment's view lives.
 */
fun Fragment.setViewResultListener(requestKey: String, action: (String, Bundle) -> Unit) =
    parentFragmentManager.setFragmentResultListener(requestKey, viewLifecycleOwner, ResultListenerA(action))

/**
 * Results set anywhere in the activity's fragment manager, heard while this fragment's view lives.
 */
fun Fragment.setActivityViewResultListener(requestKey: String, action: (String, Bundle) -> Unit) =
    requireActivity().supportFragmentManager.setFragmentResultListener(requestKey, viewLifecycleOwner, ResultListenerB(action))

/**
 * Lazily takes [T] from the host activity's Koin scope, so the activity's fragments share one
 * instance (by default the deal list view pool).
 */
inline fun <reified T : Any> Fragment.scoped(qualifier: Qualifier = named("DEAL_LIST_POOL")): Lazy<T> =
    lazyFast { (requireActivity() as AndroidScopeComponent).scope.get(T::class, qualifier) }
