/*
 * Supplies a PaymentsAPI implementation generated by Retrofit from a Retrofit instance held in the
 * Koin scope.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.services.PaymentsAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object PaymentsApiFactory : (Scope, ParametersHolder) -> PaymentsAPI {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PaymentsAPI {
        // Resolution fails with a Koin exception unless a Retrofit is defined under the "payments"
        // qualifier.
        return scope.get<Retrofit>(
            qualifier = named("payments")
        ).create(PaymentsAPI::class.java)
    }
}
