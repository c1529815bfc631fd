/*
 * Posts a cart-recommendations request and decodes the reply as DtoAssociations, the type
 * CatalogAPI's getDealAssociations also returns.
 */
package com.prirotec.android.api.services

import com.prirotec.android.api.services.dto.DtoAssociations
import com.prirotec.android.api.services.dto.DtoCartRecommendationsRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface SearchAPI {
    @POST("/recommendations/cart")
    suspend fun getCartRecommendations(@Body request: DtoCartRecommendationsRequest): DtoAssociations
}
