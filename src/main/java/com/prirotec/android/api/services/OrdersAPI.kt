/*
 * Declares cart, checkout, order and refund endpoints. Cart calls take an optional shipping
 * address id as a query parameter, and each returns the resulting DtoCart. Suspend methods decode
 * the body and throw HttpException on a non-2xx status; only getOrders returns a Response, leaving
 * status and headers to the caller.
 */
package com.prirotec.android.api.services

import com.prirotec.android.api.services.dto.DtoAddToCart
import com.prirotec.android.api.services.dto.DtoCalculateCheckoutRequest
import com.prirotec.android.api.services.dto.DtoCart
import com.prirotec.android.api.services.dto.DtoCartQuantity
import com.prirotec.android.api.services.dto.DtoCheckout
import com.prirotec.android.api.services.dto.DtoCvvVerification
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoOrderConfirmation
import com.prirotec.android.api.services.dto.DtoRefunds
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OrdersAPI {
    @POST("/cart")
    suspend fun addToCart(@Query("shippingAddressId") shippingId: Int?, @Body model: DtoAddToCart): DtoCart

    /**
     * A null variantId makes Retrofit throw IllegalArgumentException before sending, while a null
     * shippingId only drops the query parameter.
     */
    @DELETE("/cart/items/{id}")
    suspend fun deleteCartItem(@Path("id") variantId: Long?, @Query("shippingAddressId") shippingId: Int?): DtoCart

    @GET("/cart")
    suspend fun getCart(@Query("shippingAddressId") shippingId: Int?): DtoCart

    /**
     * updateCartQuantity and updateCartItem share the same PATCH route and differ only in the body
     * type the converter serializes.
     */
    @PATCH("/cart/items/{id}")
    suspend fun updateCartQuantity(@Path("id") variantId: Long?,
                                   @Query("shippingAddressId") shippingId: Int?,
                                   @Body quantity: DtoCartQuantity): DtoCart

    @PATCH("/cart/items/{id}")
    suspend fun updateCartItem(@Path("id") variantId: Long?,
                               @Query("shippingAddressId") shippingId: Int?,
                               @Body body: DtoAddToCart): DtoCart

    @POST("/checkout/v2")
    suspend fun checkoutOrder(@Body request: DtoCheckout): DtoOrderConfirmation

    @GET("/order/{orderid}")
    suspend fun getOrder(@Path("orderid") orderId: Long): DtoOrder

    @GET("/suborder/{suborderid}")
    suspend fun getSubOrder(@Path("suborderid") orderId: Long?): DtoOrder

    /**
     * The bare slash resolves to the root of the base URL's host; skip and take are sent only when
     * non-null.
     */
    @GET("/")
    suspend fun getOrders(@Query("skip") skip: Int?,
                                  @Query("take") take: Int?): Response<List<DtoOrder>>

    @POST("/checkout/cvv-verification")
    suspend fun cvvVerification(@Body request: DtoCalculateCheckoutRequest): DtoCvvVerification

    @POST("/refund/order")
    suspend fun refundOrder(@Body body: DtoRefunds): DtoOrder
}
