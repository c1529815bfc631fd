/*
 * Builds every service endpoint URL from one host, which is picked once at construction from the
 * build type, so all URLs share that host.
 */
package com.prirotec.android.api.utils

import com.prirotec.android.api.data.ApiValues

class ApiUtils(values: ApiValues) {

    /**
     * Only the exact string "debug" selects the test host; any other build type value selects the
     * production host.
     */
    val baseUrl = if (values.buildType == "debug") "test.service.example" else "service.example"
    val loginApiUrl = "https://login." + baseUrl
    val mainApiUrl = "https://" + baseUrl
    val accountsApiUrl = "https://accounts." + baseUrl
    val paymentsApiUrl = "https://paymentsv2." + baseUrl
    val ordersApiUrl = "https://orders." + baseUrl
    val catalogApiUrl = "https://catalog." + baseUrl
    /**
     * Unlike the other URLs, this is a path on the main host rather than a subdomain.
     */
    val forgotPasswordApiUrl = "https://" + baseUrl + "/account/forgotpassword"
    val eventsApiUrl = "https://events." + baseUrl
    val nativeApiUrl = "https://native." + baseUrl
    val searchApiUrl = "https://search." + baseUrl
}
