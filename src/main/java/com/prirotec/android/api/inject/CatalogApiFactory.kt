/*
 * Creates the CatalogAPI service from the Retrofit instance registered under the "catalog"
 * qualifier, so it uses that instance's base URL, client and converters.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.services.CatalogAPI
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object CatalogApiFactory : Function2<Scope, ParametersHolder, CatalogAPI> {
    override fun invoke(p1: Scope, p2: ParametersHolder) =
        p1.get<Retrofit>(named("catalog")).create(CatalogAPI::class.java)
}
