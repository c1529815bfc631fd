/*
 * Declares account-related HTTP endpoints as a Retrofit interface: subscriptions, saved addresses
 * and their validation, seller profiles, subscription types, account deletion and communication
 * opt-in or opt-out. Retrofit builds the implementation, and each suspend method performs one
 * request inside the calling coroutine. Methods declared to return a DTO, or Unit as subscribe
 * does, throw HttpException on a non-2xx status, while those returning Response<Unit> hand the
 * status back for the caller to check. Every path starts with a slash, so it resolves from the
 * root of the base URL's host.
 */
package com.prirotec.android.api.services

import com.prirotec.android.api.services.dto.DtoAddressValidation
import com.prirotec.android.api.services.dto.DtoLegacyAddress
import com.prirotec.android.api.services.dto.DtoRebook
import com.prirotec.android.api.services.dto.DtoRebookResponse
import com.prirotec.android.api.services.dto.DtoSellerInfo
import com.prirotec.android.api.services.dto.DtoSubscriptionTypes
import com.prirotec.android.api.services.dto.DtoValidateAddress
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AccountsAPI {
    @GET("/subscriptions/v1")
    suspend fun getSubscriptions(@Query("size") size: Int): DtoRebookResponse

    @POST("/subscriptions/v1")
    suspend fun subscribe(@Body body: DtoRebook)

    /**
     * A null dealId drops the query parameter entirely, so the DELETE goes out with no query
     * string.
     */
    @DELETE("/subscriptions/v1")
    suspend fun unsubscribe(@Query("dealId") dealId: Long?): Response<Unit>

    @GET("/addresses")
    suspend fun getAddresses(): List<DtoLegacyAddress>

    @POST("/addresses")
    suspend fun saveAddress(@Body address: DtoLegacyAddress): DtoLegacyAddress

    @PUT("/addresses/{addressId}")
    suspend fun updateAddress(@Path("addressId") addressId: Int, @Body address: DtoLegacyAddress): Response<Unit>

    /**
     * The string body is encoded by whatever converter the Retrofit instance registers for String;
     * the address id travels only in the path.
     */
    @POST("/addresses/SetDefaultAddress/{addressId}")
    suspend fun setDefaultAddress(@Path("addressId") addressId: Int, @Body emptyBody: String): Response<Unit>

    @DELETE("/addresses/{addressId}")
    suspend fun deleteAddress(@Path("addressId") addressId: Int): Response<Unit>

    @POST("/addresses/validate")
    suspend fun validateAddress(@Body validateAddressRequest: DtoValidateAddress): DtoAddressValidation

    @GET("/seller/{path}/profile")
    suspend fun getSellerProfile(@Path("path") sellerPath: String): DtoSellerInfo

    @GET("/subscription-types/v1/account")
    suspend fun getSubscriptionTypes(): DtoSubscriptionTypes

    @POST("/subscription-types/v1/account")
    suspend fun updateSubscriptionType(@Body types: DtoSubscriptionTypes): Response<Unit>

    @DELETE("/accounts/ccpa")
    suspend fun deleteAccount(): Response<Unit>

    @POST("/communication-settings-v2/opt-in")
    suspend fun settingOptIn(@Body body: Map<String, String>): Response<Unit>

    @POST("/communication-settings-v2/opt-out")
    suspend fun settingOptOut(@Body body: Map<String, String>): Response<Unit>
}
