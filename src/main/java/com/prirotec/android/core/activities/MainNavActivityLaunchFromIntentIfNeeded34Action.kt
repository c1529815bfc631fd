/*
 * Navigation step that forwards the action to the handler together with the URI's key, url and
 * title query values.
 */
package com.prirotec.android.core.activities

import android.net.Uri
import com.prirotec.android.core.menu.NavigationHandler

class MainNavActivityLaunchFromIntentIfNeeded34Action(private val uri: Uri, private val action: String) : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) {
        // A missing query parameter is passed on as null.
        val key: String? = uri.getQueryParameter("key")
        val url: String? = uri.getQueryParameter("url")
        val title: String? = uri.getQueryParameter("title")
        handler.goToAction(key, action, url, title)
    }
}
