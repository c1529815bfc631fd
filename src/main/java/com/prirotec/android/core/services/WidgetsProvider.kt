/*
 * Contract notified with a UserAuth through onUser.
 */
package com.prirotec.android.core.services

import com.prirotec.android.api.user.UserAuth

interface WidgetsProvider {
    fun onUser(user: UserAuth)
}
