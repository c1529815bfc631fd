/*
 * Creates a BasicHeaderInterceptor wired with ConfigDataStore, UserSessionImpl, ApiValues,
 * ApiUtils and DevModeUtils, each resolved from the Koin scope when the interceptor is first
 * requested.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.data.ApiValues
import com.prirotec.android.api.datastore.ConfigDataStore
import com.prirotec.android.api.interceptor.BasicHeaderInterceptor
import com.prirotec.android.api.user.UserSessionImpl
import com.prirotec.android.api.utils.ApiUtils
import com.prirotec.android.api.utils.DevModeUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BasicHeaderInterceptorFactory : (Scope, ParametersHolder) -> BasicHeaderInterceptor {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): BasicHeaderInterceptor {
        // The session is requested by the concrete type UserSessionImpl, so Koin needs a
        // definition that resolves under that exact type, not only under an interface.
        return BasicHeaderInterceptor(
            scope.get<ConfigDataStore>(),
            scope.get<UserSessionImpl>(),
            scope.get<ApiValues>(),
            scope.get<ApiUtils>(),
            scope.get<DevModeUtils>(),
        )
    }
}
