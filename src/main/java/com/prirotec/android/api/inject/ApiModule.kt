/*
 * Builds the app's networking graph as a Koin module declaration. Each backend gets an `HttpUrl`
 * singleton parsed from `BuildConfig`. It also gets a `Retrofit` singleton that pairs that URL
 * with one shared OkHttp client qualified "app", an enum converter, a Moshi converter and a
 * coroutine call adapter. Each `Retrofit` then creates one service interface singleton. Singles
 * are built on first request and reused, so lookups by qualifier must match the names declared
 * here exactly.
 */
package com.prirotec.android.api.inject

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.prirotec.android.BuildConfig
import com.prirotec.android.api.interceptor.APIInterceptor
import com.prirotec.android.api.interceptor.BasicHeaderInterceptor
import com.prirotec.android.api.interceptor.TokenRefresher
import com.prirotec.android.api.services.AccountsAPI
import com.prirotec.android.api.services.AlgoliaSearch
import com.prirotec.android.api.services.CatalogAPI
import com.prirotec.android.api.services.EventsAPI
import com.prirotec.android.api.services.LoginAPI
import com.prirotec.android.api.services.NativeAPI
import com.prirotec.android.api.services.OrdersAPI
import com.prirotec.android.api.services.PaymentsAPI
import com.prirotec.android.api.services.SearchAPI
import com.prirotec.android.api.services.converter.EnumConverter
import com.prirotec.android.api.services.converter.MoshiConverterFactory
import com.squareup.moshi.Moshi
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.ModuleDeclaration
import retrofit2.Retrofit

/**
 * Returns the declarations as a lambda. Nothing is created until a Koin module runs it, and then
 * each single is created only when it is first resolved.
 */
fun apiModuleDeclaration(): ModuleDeclaration = {

    factory { OkHttpClient.Builder() }

    factory { CoroutineCallAdapterFactory() }

    single(definition = BasicHeaderInterceptorFactory)

    single<TokenRefresher>(definition = TokenRefresherFactory)

    single<APIInterceptor>(definition = ApiInterceptorFactory)

    single<List<Interceptor>>(qualifier = named("okHttpExtraInterceptor")) {
        // Declared empty here, so the loop that reads this list adds nothing. The "app" client
        // then carries only the two fixed interceptors.
        listOf()
    }

    single(qualifier = named("app")) {
        // `OkHttpClient.Builder` is registered as a factory, so this call gets a new builder, and
        // the interceptors added here stay off any other builder. OkHttp runs application
        // interceptors in the order they are added: `BasicHeaderInterceptor` sees each request
        // first, then `APIInterceptor`, then any extras, and responses pass back in reverse.
        get<OkHttpClient.Builder>()
            .addInterceptor(get<BasicHeaderInterceptor>())
            .addInterceptor(get<APIInterceptor>())
            .apply {
                // Runs after the two fixed additions and before `build()`, so extra interceptors
                // always come last in the chain.
                get<List<Interceptor>>(named("okHttpExtraInterceptor")).forEach { addInterceptor(it) }
            }
            .build()
    }

    single<HttpUrl>(qualifier = named("loginUrl")) { BuildConfig.LOGIN_DOMAIN.toHttpUrlOrNull() !! }
    single<HttpUrl>(qualifier = named("mainUrl")) { BuildConfig.API_DOMAIN.toHttpUrlOrNull() !! }

    single<HttpUrl>(qualifier = named("accountsUrl")) {
        // `toHttpUrlOrNull()` returns null for a string without an http or https scheme, and `!!`
        // then throws. The failure appears when this URL is first resolved, not when the module is
        // declared.
        BuildConfig.API_ACCOUNTS_DOMAIN.toHttpUrlOrNull() !!
    }
    single<HttpUrl>(qualifier = named("paymentsUrl")) {
        BuildConfig.API_PAYMENTS_DOMAIN.toHttpUrlOrNull() !!
    }
    single<HttpUrl>(qualifier = named("ordersUrl")) {
        BuildConfig.API_ORDERS_DOMAIN.toHttpUrlOrNull() !!
    }
    single<HttpUrl>(qualifier = named("catalogUrl")) {
        BuildConfig.API_CATALOG_DOMAIN.toHttpUrlOrNull() !!
    }
    single<HttpUrl>(qualifier = named("eventsUrl")) {
        BuildConfig.API_EVENTS_DOMAIN.toHttpUrlOrNull() !!
    }
    single<HttpUrl>(qualifier = named("nativeUrl")) {
        BuildConfig.API_NATIVE_DOMAIN.toHttpUrlOrNull() !!
    }
    single<HttpUrl>(qualifier = named("searchUrl")) {
        BuildConfig.API_SEARCH_DOMAIN.toHttpUrlOrNull() !!
    }

    single(definition = moshiBuilderDefinition)
    single { get<Moshi.Builder>().build() }
    single { MoshiConverterFactory(get()) }
    single(definition = enumConverterDefinition)

    single<Retrofit>(qualifier = named("login")) {
        // Retrofit rejects a base URL whose path does not end in "/". For example, ".../v1" throws
        // `IllegalArgumentException` at `baseUrl`, while ".../v1/" works and relative endpoint
        // paths resolve under it. Converter factories are consulted in the order added, so
        // `EnumConverter` gets the first chance at each type, and Moshi handles the types it
        // declines.
        Retrofit.Builder()
            .baseUrl(get<HttpUrl>(named("loginUrl")))
            .client(get(qualifier = named("app")))
            .addConverterFactory(get<EnumConverter>())
            .addConverterFactory(get<MoshiConverterFactory>())
            .addCallAdapterFactory(get<CoroutineCallAdapterFactory>())
            .build()
    }

    /* simple retrofit API builders */
    single<Retrofit>(qualifier = named("accounts")) {
        // Same recipe as the login instance, and only the base URL differs. Every `Retrofit` here
        // shares the single "app" client, so all backends use the same interceptors and connection
        // pool.
        Retrofit.Builder()
            .baseUrl(get<HttpUrl>(named("accountsUrl")))
            .client(get(qualifier = named("app")))
            .addConverterFactory(get<EnumConverter>())
            .addConverterFactory(get<MoshiConverterFactory>())
            .addCallAdapterFactory(get<CoroutineCallAdapterFactory>())
            .build()
    }

    single<Retrofit>(qualifier = named("payments")) {
        Retrofit.Builder()
            .baseUrl(get<HttpUrl>(named("paymentsUrl")))
            .client(get(qualifier = named("app")))
            .addConverterFactory(get<EnumConverter>())
            .addConverterFactory(get<MoshiConverterFactory>())
            .addCallAdapterFactory(get<CoroutineCallAdapterFactory>())
            .build()
    }

    single<Retrofit>(qualifier = named("orders")) {
        Retrofit.Builder()
            .baseUrl(get<HttpUrl>(named("ordersUrl")))
            .client(get(qualifier = named("app")))
            .addConverterFactory(get<EnumConverter>())
            .addConverterFactory(get<MoshiConverterFactory>())
            .addCallAdapterFactory(get<CoroutineCallAdapterFactory>())
            .build()
    }

    single<Retrofit>(qualifier = named("catalog")) {
        Retrofit.Builder()
            .baseUrl(get<HttpUrl>(named("catalogUrl")))
            .client(get(qualifier = named("app")))
            .addConverterFactory(get<EnumConverter>())
            .addConverterFactory(get<MoshiConverterFactory>())
            .addCallAdapterFactory(get<CoroutineCallAdapterFactory>())
            .build()
    }

    single<Retrofit>(qualifier = named("events")) {
        // Each call to `get<CoroutineCallAdapterFactory>()` returns a fresh instance because it is
        // a factory, so the Retrofit instances do not share one adapter object.
        Retrofit.Builder()
            .baseUrl(get<HttpUrl>(named("eventsUrl")))
            .client(get(qualifier = named("app")))
            .addConverterFactory(get<EnumConverter>())
            .addConverterFactory(get<MoshiConverterFactory>())
            .addCallAdapterFactory(get<CoroutineCallAdapterFactory>())
            .build()
    }

    single<Retrofit>(qualifier = named("native")) {
        Retrofit.Builder()
            .baseUrl(get<HttpUrl>(named("nativeUrl")))
            .client(get(qualifier = named("app")))
            .addConverterFactory(get<EnumConverter>())
            .addConverterFactory(get<MoshiConverterFactory>())
            .addCallAdapterFactory(get<CoroutineCallAdapterFactory>())
            .build()
    }

    single<Retrofit>(qualifier = named("search")) {
        // Each service interface below is created once from the `Retrofit` with the same name.
        // Resolving `SearchAPI`, for example, builds in turn the search URL, the shared client and
        // this `Retrofit`, and any invalid URL along that chain makes the whole resolution fail.
        Retrofit.Builder()
            .baseUrl(get<HttpUrl>(named("searchUrl")))
            .client(get(qualifier = named("app")))
            .addConverterFactory(get<EnumConverter>())
            .addConverterFactory(get<MoshiConverterFactory>())
            .addCallAdapterFactory(get<CoroutineCallAdapterFactory>())
            .build()
    }

    single { get<Retrofit>(named("login")).create(LoginAPI::class.java) }
    single { get<Retrofit>(named("accounts")).create(AccountsAPI::class.java) }
    single { get<Retrofit>(named("payments")).create(PaymentsAPI::class.java) }
    single { get<Retrofit>(named("orders")).create(OrdersAPI::class.java) }
    single { get<Retrofit>(named("catalog")).create(CatalogAPI::class.java) }
    single { get<Retrofit>(named("events")).create(EventsAPI::class.java) }
    single { get<Retrofit>(named("native")).create(NativeAPI::class.java) }
    single { get<Retrofit>(named("search")).create(SearchAPI::class.java) }

    /* algolia API */

    single<HttpUrl>(qualifier = named("ALGOLIA_APP_ID")) { BuildConfig.ALGOLIA_DOMAIN.toHttpUrlOrNull() !! }
    single<AlgoliaSearch>(definition = AlgoliaSearchFactory)
}
