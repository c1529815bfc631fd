/*
 * Creates the APIInterceptor with a callback that asks the TokenRefresher to refresh the token if
 * needed.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.interceptor.APIInterceptor
import com.prirotec.android.api.interceptor.TokenRefresher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ApiInterceptorFactory : Function2<Scope, ParametersHolder, APIInterceptor> {
    /**
     * The TokenRefresher is looked up each time the callback runs, not when the interceptor is
     * built.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder) =
        APIInterceptor { p1.get<TokenRefresher>().refreshTokenIfNeeded() }
}
