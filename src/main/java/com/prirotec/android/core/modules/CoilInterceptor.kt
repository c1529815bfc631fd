/*
 * OkHttp interceptor that passes requests on unchanged. It catches NullPointerException and
 * IllegalArgumentException thrown further down the chain, reports each with the request URL
 * appended, and then throws IOException.
 */
package com.prirotec.android.core.modules

import com.prirotec.android.core.data.analytics.events.ExceptionEvent
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class CoilInterceptor(private val tracker: AnalyticsClient) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            // The cast expects a RealInterceptorChain; any other chain type throws
            // ClassCastException, which is not caught here.
            val request = (chain as RealInterceptorChain).request()
            chain.proceed(request)
        } catch (e: NullPointerException) {
            tracker.onEvent(ExceptionEvent(NullPointerException(e.message + " url : ${(chain as RealInterceptorChain).request().url}")))
            throw IOException("Not found")
        } catch (e: IllegalArgumentException) {
            tracker.onEvent(ExceptionEvent(IllegalArgumentException(e.message + " url : ${(chain as RealInterceptorChain).request().url}")))
            throw IOException("Not found")
        }
    }
}
