/*
 * Resolves profile details for a social sign-in: loadSocialData picks a provider from the supplied
 * SocialExtra, and the Facebook branch turns the SDK's callback-based Graph request into a
 * suspending call. The result is a SocialUserExtra, with both fields null when no provider applies
 * or no current access token exists. Graph failures surface as a thrown FacebookException.
 */
package com.prirotec.android.ui.auth.social

import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.prirotec.android.ui.auth.SocialExtra
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

class SocialRepositoryImpl : SocialRepository {


    override suspend fun loadSocialData(socialExtra: SocialExtra): SocialUserExtra {
        return when {
            // A non-null, non-empty fbToken selects Facebook, but the request itself uses the
            // SDK's current access token, not this string.
            !socialExtra.fbToken.isNullOrEmpty() -> loadFacebookUser()

            else -> SocialUserExtra(null, null)
        }
    }


    private suspend fun loadFacebookUser(): SocialUserExtra {
        return AccessToken.getCurrentAccessToken().let { token ->
            if (token == null) {
                Timber.e("loadFacebookUser empty access token")
                SocialUserExtra(null, null)
            } else {
                Timber.e(
                    "test ${token.permissions} expired ${token.expiredPermissions} " +
                            "declined ${token.declinedPermissions}"
                )
                // Suspends until the Graph callback resumes the continuation, which happens once
                // on either the success or the error branch.
                suspendCoroutine { continuation ->
                    val graphRequest = GraphRequest.newMeRequest(token) { json, response ->
                        Timber.d("loadFacebookUser $json")
                        val err = response?.error
                        // A missing JSON body or any response error fails the call, using the
                        // error's user message when it has one and a fixed fallback text
                        // otherwise.
                        if (json == null || err != null) {
                            continuation.resumeWithException(
                                FacebookException(
                                    err?.errorUserMessage ?: "Unknown Facebook Exception"
                                )
                            )
                        } else {
                            // optString gives an empty string rather than null for an absent
                            // field, so a missing name or email arrives as "".
                            val name = json.optString("name")
                            val email = json.optString("email")
                            continuation.resume(
                                SocialUserExtra(name, email)
                            )
                        }
                    }
                    val params = Bundle()
                    params.putString("fields", "email,first_name,last_name,name")
                    graphRequest.parameters = params
                    graphRequest.executeAsync()
                }
            }
        }
    }
}
