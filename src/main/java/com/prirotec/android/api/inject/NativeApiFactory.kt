/*
 * Creates the NativeAPI service from the Retrofit instance registered under the "native"
 * qualifier, so it uses that instance's base URL, client and converters.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.services.NativeAPI
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object NativeApiFactory : Function2<Scope, ParametersHolder, NativeAPI> {
    override fun invoke(p1: Scope, p2: ParametersHolder) =
        p1.get<Retrofit>(named("native")).create(NativeAPI::class.java)
}
