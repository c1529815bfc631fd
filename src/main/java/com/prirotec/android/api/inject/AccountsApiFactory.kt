/*
 * Supplies an AccountsAPI implementation generated by Retrofit from a Retrofit instance held in
 * the Koin scope.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.services.AccountsAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object AccountsApiFactory : (Scope, ParametersHolder) -> com.prirotec.android.api.services.AccountsAPI {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AccountsAPI {
        // Koin throws here if no Retrofit is defined under the "accounts" qualifier.
        return scope.get<Retrofit>(
            qualifier = named("accounts")
        ).create(AccountsAPI::class.java)
    }
}
