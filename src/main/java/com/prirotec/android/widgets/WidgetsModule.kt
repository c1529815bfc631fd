package com.prirotec.android.widgets

import com.prirotec.android.BuildConfig
import com.prirotec.android.widgets.sandbox.api.SandboxApi
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/** The home screen widgets' service: the sandbox data API, on the app's shared HTTP client. */
val widgetsModule = module {
    // Built once per container. It takes the OkHttpClient bound as "app" and adds no converter
    // factory, so only Retrofit's built-in body types work.
    single<SandboxApi> {
        Retrofit.Builder()
            .baseUrl(BuildConfig.SANDBOX_API_DOMAIN)
            .client(get<OkHttpClient>(named("app")))
            .build()
            .create(SandboxApi::class.java)
    }
}
