/*
 * Declares payment-method endpoints: listing saved methods, adding a card, PayPal or Venmo
 * account, fetching client tokens, deleting methods by token, reading credit balances and history,
 * and setting the default method. Methods that add or read data decode the body and throw
 * HttpException on a non-2xx status; deletes and setDefaultPayment return Response<Unit>, so the
 * caller checks the status itself.
 */
package com.prirotec.android.api.services

import com.prirotec.android.api.services.dto.DtoAccountCredit
import com.prirotec.android.api.services.dto.DtoAuthorizeCard
import com.prirotec.android.api.services.dto.DtoAuthorizeNonce
import com.prirotec.android.api.services.dto.DtoCcModel
import com.prirotec.android.api.services.dto.DtoClientToken
import com.prirotec.android.api.services.dto.DtoClientTokens
import com.prirotec.android.api.services.dto.DtoCreditHistory
import com.prirotec.android.api.services.dto.DtoOrderLines
import com.prirotec.android.api.services.dto.DtoPayPalAccount
import com.prirotec.android.api.services.dto.DtoPayments
import com.prirotec.android.api.services.dto.DtoVenmoAccount
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentsAPI {
    @GET("/customer")
    suspend fun getPayments(): DtoPayments

    @POST("/customer/card")
    suspend fun authorizeCard(@Body request: DtoAuthorizeCard): DtoCcModel

    @POST("/customer/paypal")
    suspend fun authorizePayPal(@Body request: DtoAuthorizeNonce): DtoPayPalAccount

    @POST("/customer/venmo")
    suspend fun authorizeVenmo(@Body request: DtoAuthorizeNonce): DtoVenmoAccount

    @GET("/customer/clienttoken")
    suspend fun getClientToken(): DtoClientToken

    /**
     * Same path as getClientToken, but a POST that carries order lines and decodes into
     * DtoClientTokens.
     */
    @POST("/customer/clienttoken")
    suspend fun getClientTokens(@Body request: DtoOrderLines?): DtoClientTokens

    /**
     * The token is percent-encoded into one path segment, so reserved characters in it cannot add
     * path levels.
     */
    @DELETE("/customer/card/{token}")
    suspend fun deleteCard(@Path("token") token: String): Response<Unit>

    @DELETE("/customer/paypal/{token}")
    suspend fun deletePaypal(@Path("token") token: String): Response<Unit>

    @DELETE("/customer/venmo/{token}")
    suspend fun deleteVenmo(@Path("token") token: String): Response<Unit>

    /**
     * The Boolean flag is always sent as true or false; skip and take are omitted when null.
     */
    @GET("/customer/janecredit/accounts")
    suspend fun getBalance(
        @Query("activeonly") activeonly: Boolean,
        @Query("skip") skip: Int?, @Query("take") take: Int?
    ): DtoAccountCredit

    @GET("/customer/janecredit/history")
    suspend fun getHistory(
        @Query("descending") descending: Boolean,
        @Query("skip") skip: Int?, @Query("take") take: Int?
    ): DtoCreditHistory

    /**
     * The string body is encoded by the Retrofit String converter; the payment token travels only
     * in the path.
     */
    @POST("/customer/paymentmethod/{token}")
    suspend fun setDefaultPayment(
        @Path("token") token: String,
        @Body emptyBody: String,
    ): Response<Unit>
}
