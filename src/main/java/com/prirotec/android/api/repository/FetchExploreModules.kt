/*
 * Sends the given explore request through the repository's native API and returns its response.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoExploreRequest

class FetchExploreModules(
    private val repository: CatalogRepositoryImpl,
    private val request: DtoExploreRequest
) {
    suspend operator fun invoke() = repository.nativeAPI.getExploreModules(request)
}
