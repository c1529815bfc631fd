package com.prirotec.android.core.modules

import okhttp3.Interceptor
import okhttp3.Response

/** Interceptor slot left empty: the request goes on unchanged. */
object NoOpInterceptor : Interceptor {
    /**
     * The request goes on unchanged, so the response is whatever the rest of the chain returns.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
