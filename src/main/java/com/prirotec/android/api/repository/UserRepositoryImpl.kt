/*
 * Wraps the login and accounts API calls for the current user and writes each returned user into
 * the session. Login, sign-up, Facebook login and profile updates all end in save, while getUser
 * stores only the user record. A password change is followed by a token refresh on the network
 * context. Account deletion goes through logout, which runs the injected callback before clearing
 * the session.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.coroutine.CoroutineContextProvider
import com.prirotec.android.api.interceptor.TokenRefresher
import com.prirotec.android.api.services.AccountsAPI
import com.prirotec.android.api.services.LoginAPI
import com.prirotec.android.api.services.dto.DtoChangePassword
import com.prirotec.android.api.services.dto.DtoChangePasswordResult
import com.prirotec.android.api.services.dto.DtoFacebookLoginRequest
import com.prirotec.android.api.services.dto.DtoUser
import com.prirotec.android.api.services.dto.DtoUserFacebookRequest
import com.prirotec.android.api.services.dto.DtoUserRequest
import com.prirotec.android.api.services.dto.DtoUserResp
import com.prirotec.android.api.services.enums.AuthSignInMethod
import com.prirotec.android.api.user.UserSessionImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import timber.log.Timber

class UserRepositoryImpl(
    val loginAPI: LoginAPI,
    val accountsAPI: AccountsAPI,
    val userSession: UserSessionImpl,
    val tokenRefresher: TokenRefresher,
    val cc: CoroutineContextProvider,
    val logoutCallback: () -> Unit
) :
    UserRepository {
    override suspend fun login(email: String?, password: String?, context: String?) {
        val userRequest = DtoUserRequest(email = email, password = password, reCaptchaResponse = context)
        val user = loginAPI.login(userRequest)
        Timber.d("login success!")
        save(user)
    }

    override suspend fun signUp(fullName: String?, email: String?, password: String?, context: String?) {
        val userRequest = DtoUserRequest(
            email = email,
            password = password,
            fullName = fullName,
            reCaptchaResponse = context
        )
        val user = loginAPI.signup(userRequest)
        Timber.d("signUp success!")
        save(user)
    }

    override suspend fun loginWithFacebook(
        accessToken: String,
        name: String?,
        email: String?
    ): AuthSignInMethod {
        var dtoUser: DtoUser? = null
        // Stays Login unless the Facebook login answers 401, in which case it becomes SignUp after
        // the sign-up call returns.
        var authSignInMethod = AuthSignInMethod.Login
        val response = loginAPI.loginWithFacebook(DtoFacebookLoginRequest(accessToken))
        when {
            response.isSuccessful -> dtoUser = response.body()
            // A 401 leads to a sign-up with the same access token plus the given email and name;
            // any other failing code leaves dtoUser null.
            response.code() == 401 -> {
                dtoUser = loginAPI.signUpWithFacebook(
                    DtoUserFacebookRequest(
                        accessToken,
                        email,
                        name
                    )
                )
                authSignInMethod = AuthSignInMethod.SignUp
            }
        }
        // Null here means the login failed with a code other than 401, or it succeeded with an
        // empty body; the exception wraps the first login response.
        if (dtoUser == null) {
            throw HttpException(response)
        }
        save(dtoUser)
        return authSignInMethod
    }

    override suspend fun updateUserInfo(fullName: String?, email: String?): DtoUser {
        val userRequest = DtoUserRequest(email = email, password = null, fullName = fullName)
        val updatedUser = loginAPI.updateUserInfo(userRequest)
        save(updatedUser)
        return updatedUser
    }

    override suspend fun getUser(): DtoUserResp {
        val resp = loginAPI.getUser()
        val user = resp.user
        userSession.saveUser(user)
        return resp
    }

    /**
     * The API result is returned whether or not the later token refresh works.
     */
    override suspend fun changePassword(oldPassword: String, newPassword: String): DtoChangePasswordResult? {
        val result = loginAPI.changePassword(
            DtoChangePassword(
            currentPassword = oldPassword,
            newPassword = newPassword
        ))

        try {
            withContext(cc.network) {
                // The force flag is set true when guests are supported or a user is logged in, and
                // false otherwise, before refreshTokenIfNeeded is called.
                tokenRefresher.forceRefresh.set(tokenRefresher.supportsGuest || tokenRefresher.userSession.isLoggedIn())
                tokenRefresher.refreshTokenIfNeeded()
            }
        } catch(e: Exception) {
            Timber.e(e, "Error refreshing token after changing password")
        }
        return result
    }

    override suspend fun deleteUser() {
        // With no logged-in user this returns without a request or an error; first() takes the
        // current value of the auth flow.
        if(!userSession.authFlow.first().isLoggedIn()) {
            return
        }

        val result = accountsAPI.deleteAccount()
        if(result.isSuccessful) {
            logout()
        } else {
           throw HttpException(result)
        }
    }

    override suspend fun logout() {
        // The callback runs while the session still holds the user's tokens and data.
        logoutCallback()
        userSession.logout()
    }

    /**
     * Tokens are saved before the user record.
     */
    suspend fun save(user: DtoUser) {
        userSession.saveTokens(user.token, user.auth)
        userSession.saveUser(user)
    }
}
