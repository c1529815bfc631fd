/*
 * Declares authentication and user endpoints: login, Facebook login and signup, email signup,
 * fetching and updating the user, password change and token refresh. Most methods suspend and
 * throw HttpException on a non-2xx status; loginWithFacebook returns the Response so the caller
 * can read the status. The two token methods return Call instead, so they can be run with
 * execute() on a thread that is not a coroutine.
 */
package com.prirotec.android.api.services

import com.prirotec.android.api.services.dto.DtoChangePassword
import com.prirotec.android.api.services.dto.DtoChangePasswordResult
import com.prirotec.android.api.services.dto.DtoFacebookLoginRequest
import com.prirotec.android.api.services.dto.DtoToken
import com.prirotec.android.api.services.dto.DtoUser
import com.prirotec.android.api.services.dto.DtoUserFacebookRequest
import com.prirotec.android.api.services.dto.DtoUserRequest
import com.prirotec.android.api.services.dto.DtoUserResp
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface LoginAPI {
    @POST("/changepasswordloggedin")
    suspend fun changePassword(@Body request: DtoChangePassword): DtoChangePasswordResult

    @POST("/login")
    suspend fun login(@Body request: DtoUserRequest): DtoUser

    @GET("/user")
    suspend fun getUser(): DtoUserResp

    @POST("/fblogin")
    suspend fun loginWithFacebook(@Body body: DtoFacebookLoginRequest): Response<DtoUser>

    @GET("/token")
    fun refreshToken(@Query("auth") janeAuth: String): Call<DtoToken>

    /**
     * The string body is encoded by the converter the Retrofit instance uses for String.
     */
    @POST("/guest-login")
    fun refreshTokenGuest(@Body emptyBody: String): Call<DtoToken>

    @POST("/users/facebook")
    suspend fun signUpWithFacebook(@Body request: DtoUserFacebookRequest): DtoUser

    @POST("/users")
    suspend fun signup(@Body request: DtoUserRequest): DtoUser

    @PUT("/users")
    suspend fun updateUserInfo(@Body request: DtoUserRequest): DtoUser
}
