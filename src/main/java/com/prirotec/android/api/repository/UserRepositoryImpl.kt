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
    override suspend fun login(username: String?, password: String?, fcmToken: String?) {
        val userRequest = DtoUserRequest(username = username, password = password, phonenumber = null, fcmToken = fcmToken)
        val user = loginAPI.login(userRequest)
        Timber.d("login success!")
        save(user)
    }

    override suspend fun signUp(phoneNumber: String?, username: String?, password: String?, fcmToken: String?) {
        val userRequest = DtoUserRequest(
            username = username,
            password = password,
            phonenumber = phoneNumber,
            fcmToken = fcmToken
        )
        val user = loginAPI.signup(userRequest)
        Timber.d("signUp success!")
        save(user)
    }

    override suspend fun loginWithFacebook(
        email: String?,
        phonenumber: String?,
        fcmToken: String?
    ): AuthSignInMethod {
        var dtoUser: DtoUser? = null
        var authSignInMethod = AuthSignInMethod.Login
        val response = loginAPI.loginWithFacebook(DtoFacebookLoginRequest(email))
        when {
            response.isSuccessful -> dtoUser = response.body()
            response.code() == 401 -> {
                dtoUser = loginAPI.signUpWithFacebook(
                    DtoUserFacebookRequest(
                        email,
                        fcmToken,
                        phonenumber
                    )
                )
                authSignInMethod = AuthSignInMethod.SignUp
            }
        }
        if (dtoUser == null) {
            throw HttpException(response)
        }
        save(dtoUser)
        return authSignInMethod
    }

    override suspend fun updateUserInfo(phoneNumber: String?, email: String?): DtoUser {
        val userRequest = DtoUserRequest(username = email, password = null, phonenumber = phoneNumber)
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

    override suspend fun changePassword(oldPassword: String?, newPassword: String?): DtoChangePasswordResult? {
        val result = loginAPI.changePassword(
            DtoChangePassword(
            old_password = oldPassword,
            new_password = newPassword
        ))

        try {
            withContext(cc.network) {
                tokenRefresher.forceRefresh.set(tokenRefresher.supportsGuest || tokenRefresher.userSession.isLoggedIn())
                tokenRefresher.refreshTokenIfNeeded()
            }
        } catch(e: Exception) {
            Timber.e(e, "Error refreshing token after changing password")
        }
        return result
    }

    override suspend fun deleteUser() {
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
        logoutCallback()
        userSession.logout()
    }

    suspend fun save(user: DtoUser) {
        userSession.saveTokens(user.token, user.auth)
        userSession.saveUser(user)
    }
}
