package com.prirotec.android.admin

import android.content.ComponentCallbacks
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

object R {

    // Play services measurement internals (obfuscated zz* members) that no served version has;
    // kept as comments, nothing calls them:
    // object id : zzdq { override fun zza(): Any? { zzdu.zzav; return zznn.zza.zza().zzi() } }
    object id {

        @JvmStatic
        fun Fragment.setActivityViewResultListener(requestKey: String, action: (String, Bundle) -> Unit) {
            // Registers on the activity's fragment manager, so results set by fragments in other
            // hierarchies of the same activity reach this listener; it is removed when this view's
            // lifecycle is destroyed.
            requireActivity().supportFragmentManager.setFragmentResultListener(
                requestKey,
                viewLifecycleOwner
            ) { key, result -> action(key, result) }
        }

        @JvmStatic
        fun Fragment.setViewResultListener(requestKey: String, action: (String, Bundle) -> Unit) {
            // Registers on the parent fragment manager, so only results set through that same
            // manager are delivered.
            parentFragmentManager.setFragmentResultListener(
                requestKey,
                viewLifecycleOwner
            ) { key, result -> action(key, result) }
        }

        @JvmStatic
        fun Bundle.toExtras(owner: ViewModelStoreOwner): CreationExtras? {
            // An empty bundle gives null, so callers fall back to the default creation extras.
            if (keySet().isEmpty()) return null

            // Any failure while building the extras, including the owner not being a
            // SavedStateRegistryOwner, gives null instead of throwing.
            return try { MutableCreationExtras().apply {
                set(DEFAULT_ARGS_KEY, this@toExtras)
                set(VIEW_MODEL_STORE_OWNER_KEY, owner)
                set(SAVED_STATE_REGISTRY_OWNER_KEY, owner as SavedStateRegistryOwner)
            } }
            catch (_: Throwable) { null }
        }
    }

    // Play services measurement internals (obfuscated zz* members) that no served version has;
    // kept as comments, nothing calls them:
    // object font : zzdq { override fun zza(): Any? { zzdu.zzav; return zznn.zza.zza().zzj() } }
    object font {

        @JvmStatic
        @OptIn(KoinInternalApi::class)
        fun ComponentCallbacks.getKoinScope(): Scope = when (this) {
            is AndroidScopeComponent -> scope
            is KoinScopeComponent -> scope
            is KoinComponent -> getKoin().scopeRegistry.rootScope
            else -> GlobalContext.getOrNull()?.scopeRegistry?.rootScope
                ?: error("KoinApplication has not been started")
        }
    }
}
