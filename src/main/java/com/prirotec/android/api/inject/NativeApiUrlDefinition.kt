/*
 * Koin definition parsing the ApiUtils native URL string into an HttpUrl, yielding null when it
 * isn't a valid http(s) URL.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.utils.ApiUtils
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val nativeApiUrlDefinition: Scope.(ParametersHolder) -> HttpUrl? = {
    val utils = get<ApiUtils>()
    utils.nativeApiUrl.toHttpUrlOrNull()
}
