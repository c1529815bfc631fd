/*
 * Holds an access token with an optional email and name for a request body. source defaults to
 * AuthSignUpType.Facebook, and Moshi generates its JSON adapter.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.AuthSignUpType
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoUserFacebookRequest(val accessToken: String?,
                                  val email: String? = null,
                                  val name: String? = null,
                                  val source: AuthSignUpType = AuthSignUpType.Facebook) : Serializable
