/*
 * Generates a LoginAPI implementation with Retrofit, using the Retrofit instance bound under the
 * "login" qualifier; Koin throws if that qualifier has no definition.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.services.LoginAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object LoginApiFactory : (Scope, ParametersHolder) -> LoginAPI {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LoginAPI {
        return scope.get<Retrofit>(named("login")).create(LoginAPI::class.java)
    }
}
