/*
 * Singleton WidgetsProvider that ignores every user passed to onUser.
 */
package com.prirotec.android.core.services

import com.prirotec.android.api.user.UserAuth

object DisabledWidgetProvider : WidgetsProvider {
    override fun onUser(user: UserAuth) {
        // no-op
    }
}
