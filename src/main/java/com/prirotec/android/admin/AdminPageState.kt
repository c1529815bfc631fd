/*
 * One admin screen outcome: a web fallback URL, loaded page content, or a failure.
 */
package com.prirotec.android.admin

import com.prirotec.android.api.services.dto.DtoPageControlScreen

data class AdminPageState(
    val webViewUrl: String? = null,
    val data: DtoPageControlScreen? = null,
    val error: Throwable? = null,
)
