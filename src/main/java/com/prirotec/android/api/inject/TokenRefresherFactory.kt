/*
 * Builds the TokenRefresher from the user session, LoginAPI and a callback that reports whether
 * the guest checkout flag is on.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.interceptor.TokenRefresher
import com.prirotec.android.api.repository.FeatureFlagsProvider
import com.prirotec.android.api.services.LoginAPI
import com.prirotec.android.api.user.UserSessionImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TokenRefresherFactory : Function2<Scope, ParametersHolder, TokenRefresher> {
    /**
     * The flag provider is resolved and queried each time the callback runs, so the flag is read
     * when the callback is called, not fixed at construction.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder) =
        TokenRefresher(p1.get<UserSessionImpl>(), p1.get<LoginAPI>()) { p1.get<FeatureFlagsProvider>().isOn(GUEST_CHECKOUT) }

    /** The backend's feature flag that lets a signed-out user shop as a guest. */
    private const val GUEST_CHECKOUT = "GuestCheckout"
}
