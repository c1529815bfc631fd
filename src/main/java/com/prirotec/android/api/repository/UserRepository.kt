package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoChangePasswordResult
import com.prirotec.android.api.services.dto.DtoUser
import com.prirotec.android.api.services.dto.DtoUserResp

/**
 * User account operations. The nullable return types let each call report an outcome through null,
 * and login-style calls take a context string along with the credentials.
 */
interface UserRepository {
    suspend fun getUser(): DtoUserResp
    suspend fun logout()
    suspend fun login(email: String, password: String, context: String): Unit?
    suspend fun loginWithFacebook(email: String, password: String, context: String): Enum<*>?
    suspend fun signUp(email: String, firstName: String, lastName: String, password: String): Unit?
    suspend fun updateUserInfo(firstName: String, lastName: String): DtoUser?
    suspend fun changePassword(oldPassword: String, newPassword: String): DtoChangePasswordResult?
    suspend fun deleteUser(): Unit?
}
