/*
 * Loads a social user's name and email from social login data.
 */
package com.prirotec.android.ui.auth.social

import com.prirotec.android.ui.auth.SocialExtra

interface SocialRepository {
    suspend fun loadSocialData(socialExtra: SocialExtra): SocialUserExtra
}
