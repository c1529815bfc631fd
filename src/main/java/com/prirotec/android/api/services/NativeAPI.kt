/*
 * Collects app-level endpoints for user config, warning logs, checkout calculation, collections,
 * explore modules, navigation, loyalty points, communication settings, content pages and deal-list
 * lookup. Suspend methods decode the body and throw HttpException on a non-2xx status. logWarning
 * instead returns a Call that the caller must execute or enqueue, and nothing is sent until it
 * does.
 */
package com.prirotec.android.api.services

import com.prirotec.android.api.services.dto.DtoActiveCollectionList
import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.api.services.dto.DtoCalculateCheckoutRequest
import com.prirotec.android.api.services.dto.DtoCalculateCheckoutResponse
import com.prirotec.android.api.services.dto.DtoCalculateCheckoutResult
import com.prirotec.android.api.services.dto.DtoDealList
import com.prirotec.android.api.services.dto.DtoDealListIdsRequest
import com.prirotec.android.api.services.dto.DtoExploreRequest
import com.prirotec.android.api.services.dto.DtoNotificationSetting
import com.prirotec.android.api.services.dto.DtoPageControl
import com.prirotec.android.api.services.dto.DtoPointsEarned
import com.prirotec.android.api.services.dto.DtoRewardsCustomerResponse
import com.prirotec.android.api.services.dto.DtoRewardsRedeemRequest
import com.prirotec.android.api.services.dto.DtoRewardsRedeemResponse
import com.prirotec.android.api.services.dto.DtoUserConfig
import com.prirotec.android.api.services.interfaces.ExploreData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface NativeAPI {
    /**
     * Adds a fixed header whose value lists two header names; the per-call auth header is omitted
     * when its argument is null, and each null query argument is left out of the URL.
     */
    @GET("/config")
    @Headers("X-Jane-Accept-Header: X-Jane-Set-User,X-Jane-Set-User-Config")
    suspend fun getUserConfig(@Header("X-Jane-Auth") janeAuth: String?,
                              @Query("newDevice") isNewDevice: Boolean?,
                              @Query("utmMedium") medium: String?,
                              @Query("utmSource") source: String?): DtoUserConfig

    @POST("/log/warning")
    fun logWarning(@Body body: Map<String, @JvmSuppressWildcards Any>): Call<Unit>

    @POST("/orders/add-and-calculate-checkout")
    suspend fun addAndCalculateCheckout(@Body request: DtoAddToCart): DtoCalculateCheckoutResponse

    @POST("/orders/calculate-checkout")
    suspend fun calculateCheckout(@Body request: DtoCalculateCheckoutRequest): DtoCalculateCheckoutResult

    @GET("/storefront/collections")
    suspend fun getCollections(): DtoActiveCollectionList

    @POST("/storefront/explore-modules")
    suspend fun getExploreModules(@Body exploreRequest: DtoExploreRequest): List<ExploreData>

    @GET("/marketplace/v2/navigation")
    suspend fun getNavTree(): List<com.prirotec.android.api.services.dto.DtoNavigationItem>

    @GET("/loyalty/customer-details")
    suspend fun loyaltyCustomerDetails(): DtoRewardsCustomerResponse

    /**
     * A null amount drops the query parameter, so the request reaches the endpoint with no amount.
     */
    @GET("/loyalty/order-points-earned")
    suspend fun loyaltyOrderPointsEarned(@Query("amount") amount: Double?): DtoPointsEarned

    @POST("/loyalty/redeem-points")
    suspend fun loyaltyRedeem(@Body data: DtoRewardsRedeemRequest): DtoRewardsRedeemResponse

    @GET("/communication-settings/v1")
    suspend fun getCommunicationSettings(): List<DtoNotificationSetting>

    /**
     * staging is non-null, so it is always sent, as true or false.
     */
    @GET("/content/page")
    suspend fun getPage(@Query("code") code: String, @Query("staging") staging: Boolean): DtoPageControl

    @POST("/api/v2/storefront/deals")
    suspend fun getDealListIds(@Body dealListIdsRequest: DtoDealListIdsRequest): DtoDealList
}
