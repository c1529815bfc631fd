/*
 * Declares storefront catalog endpoints: favorites, search suggestions, deals by product or id,
 * deal associations and hydration, feeds, product and seller reviews, and gift card deals.
 * Retrofit implements it; suspend methods returning a DTO or list throw HttpException on a non-2xx
 * status, while Response<Unit> methods leave status checks to the caller. Nullable @Query
 * arguments are left out of the URL when null, but a null value bound to @Path makes Retrofit
 * throw IllegalArgumentException before anything is sent.
 */
package com.prirotec.android.api.services

import com.prirotec.android.api.services.dto.DtoAssociationRequest
import com.prirotec.android.api.services.dto.DtoAssociations
import com.prirotec.android.api.services.dto.DtoDeal
import com.prirotec.android.api.services.dto.DtoFavoriteCache
import com.prirotec.android.api.services.dto.DtoFeed
import com.prirotec.android.api.services.dto.DtoGiftCard
import com.prirotec.android.api.services.dto.DtoHydrateRequest
import com.prirotec.android.api.services.dto.DtoHydratedDeals
import com.prirotec.android.api.services.dto.DtoProductReview
import com.prirotec.android.api.services.dto.DtoReviewStats
import com.prirotec.android.api.services.dto.DtoSearchSuggestion
import com.prirotec.android.api.services.dto.DtoSellerReviews
import com.prirotec.android.api.services.enums.ReviewFilterType
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CatalogAPI {
    @GET("/storefront/favorites-v3")
    suspend fun getFavoriteCache(): DtoFavoriteCache

    /**
     * The id is turned into text with toString(), so a Long 42 gives /storefront/favorites/42
     * while a Double 42.0 gives /storefront/favorites/42.0.
     */
    @POST("/storefront/favorites/{id}")
    suspend fun addFavoriteDeal(@Path("id") dealId: Number, @Body body: String): Response<Unit>

    @DELETE("/storefront/favorites/{id}")
    suspend fun removeFavoriteDeal(@Path("id") dealId: Number): Response<Unit>

    @GET("/storefront/search/suggest")
    suspend fun searchSuggestions(
        @Query("searchString") query: String,
        @Query("take") take: Int?
    ): List<DtoSearchSuggestion>

    /**
     * The argument named dealId fills the productId segment of the path.
     */
    @GET("/storefront/by-product/{productId}")
    suspend fun getDealsByProductId(@Path("productId") dealId: Long?): List<DtoDeal>

    @POST("/storefront/deal-associations")
    suspend fun getDealAssociations(@Body associationRequest: DtoAssociationRequest): DtoAssociations

    @GET("/storefront/feeds")
    suspend fun getFeeds(): List<DtoFeed>

    @GET("/reviews/product-review-counts/{productId}")
    suspend fun getReviewStats(@Path("productId") productId: Long?): DtoReviewStats

    @GET("/review/user-deal-reviews")
    suspend fun getReviews(@Query("selectedDealId") selectedDealId: Long?): List<DtoProductReview>

    @POST("/storefront/hydrated-deals")
    suspend fun getHydratedDeals(@Body hydrateRequest: DtoHydrateRequest): DtoHydratedDeals

    @GET("/storefront/{id}")
    suspend fun getDealWithId(@Path("id") dealId: String): DtoDeal

    /**
     * sellerPath is percent-encoded, so a slash inside it stays within one segment instead of
     * adding a level; filterType is non-null and always sent, as the string the converter makes of
     * the enum, by default its toString().
     */
    @GET("/reviews/seller/{sellerPath}")
    suspend fun getSellerReviews(
        @Path("sellerPath") sellerPath: String,
        @Query("page") page: Int?,
        @Query("take") take: Int?,
        @Query("productId") productId: Long?,
        @Query("reviewFilter") filterType: ReviewFilterType,
        @Query("onlyWithBody") onlyWithBody: Boolean?,
    ): DtoSellerReviews

    @POST("/review/user-deal-reviews")
    suspend fun postReview(
        @Body obj: com.prirotec.android.api.services.dto.DtoReview
    ): com.prirotec.android.api.services.dto.DtoReview

    @DELETE("/review/user-deal-reviews/{reviewId}")
    suspend fun deleteReview(
        @Path("reviewId") reviewId: Int?,
    ): Response<Unit>

    @GET("/storefront/giftcards")
    suspend fun getGiftCardDeal(): List<DtoGiftCard>
}
