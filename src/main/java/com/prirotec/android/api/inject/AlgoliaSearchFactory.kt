/*
 * Builds the Algolia search service: a Retrofit instance gets the shared converters, the "app"
 * OkHttpClient and the HttpUrl registered under the "ALGOLIA_APP_ID" qualifier, then creates an
 * AlgoliaSearch implementation.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.services.AlgoliaSearch
import com.prirotec.android.api.services.converter.EnumConverter
import com.prirotec.android.api.services.converter.MoshiConverterFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object AlgoliaSearchFactory : Function2<Scope, ParametersHolder, AlgoliaSearch> {
    /**
     * Retrofit asks converter factories in the order they were added, so Moshi gets first chance
     * at each type and EnumConverter handles only what Moshi declines.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder) =
        Retrofit.Builder()
            .addConverterFactory(p1.get<MoshiConverterFactory>())
            .addConverterFactory(p1.get<EnumConverter>())
            .callFactory(p1.get<OkHttpClient>(named("app")))
            .baseUrl(p1.get<HttpUrl>(named("ALGOLIA_APP_ID")))
            .build()
            .create(AlgoliaSearch::class.java)
}
