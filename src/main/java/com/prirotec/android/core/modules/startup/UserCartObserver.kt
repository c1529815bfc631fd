/*
 * Asks the MainNavActivity cart view model to refresh whenever a lifecycle owner that observes
 * this class starts, and each time the session reports a login. The last started owner is held in
 * currentObserver and is used to find the activity. The class never registers itself with any
 * lifecycle, so owners must add it as an observer.
 */
package com.prirotec.android.core.modules.startup

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.prirotec.android.api.coroutine.CoroutineContextProvider
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.activities.MainNavActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserCartObserver(private val userSession: UserSession, scope: CoroutineScope, cc: CoroutineContextProvider) : DefaultLifecycleObserver {
    private var currentObserver: LifecycleOwner? = null

    override fun onCreate(owner: LifecycleOwner) {
        // Do nothing
    }

    override fun onStart(owner: LifecycleOwner) {
        currentObserver = owner
        refreshCartIfNeeded()
    }
    override fun onStop(owner: LifecycleOwner) {
        // Clears the owner only when that same owner stops. If owner A starts, then B starts, then
        // A stops, B is still kept.
        if (owner == currentObserver) {
            currentObserver = null
        }
    }
    override fun onDestroy(owner: LifecycleOwner) {
        // Do nothing
    }
    override fun onResume(owner: LifecycleOwner) {
        // Do nothing
    }
    override fun onPause(owner: LifecycleOwner) {
        // Do nothing
    }

    fun refreshCartIfNeeded() {
        // A Fragment resolves to its host activity only when that host is a MainNavActivity. Any
        // other owner, or no owner, means no refresh.
        val activity: MainNavActivity? = when (val curr: LifecycleOwner? = currentObserver) {
            null -> null
            is MainNavActivity -> curr
            is Fragment -> curr.activity as? MainNavActivity
            else -> null
        }
        activity?.cartViewModel?.updateCart(false)
    }

    init {
        scope.launch(cc.ui) {
            // Runs on the ui context from construction. Logout emissions are ignored.
            userSession.loginStatusFlow.collect {
                if (it) {
                    refreshCartIfNeeded()
                }
            }
        }
    }
}
