/*
 * Declares the account operations as suspend functions: fetching the user, email/password and
 * Facebook sign-in, sign-up, profile and password changes, logout and account deletion.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoChangePasswordResult
import com.prirotec.android.api.services.dto.DtoUser
import com.prirotec.android.api.services.dto.DtoUserResp
import com.prirotec.android.api.services.enums.AuthSignInMethod

interface UserRepository {
    suspend fun getUser(): DtoUserResp
    suspend fun logout()
    suspend fun login(email: String?, password: String?, context: String?)
    /**
     * Unlike login, this path needs an access token and returns the sign-in method.
     */
    suspend fun loginWithFacebook(accessToken: String, name: String?, email: String?): AuthSignInMethod
    suspend fun signUp(fullName: String?, email: String?, password: String?, context: String?)
    suspend fun updateUserInfo(fullName: String?, email: String?): DtoUser
    suspend fun changePassword(oldPassword: String, newPassword: String): DtoChangePasswordResult?
    suspend fun deleteUser()
}
