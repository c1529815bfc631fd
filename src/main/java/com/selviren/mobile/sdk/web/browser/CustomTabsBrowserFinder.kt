/*
 * Lists the installed browsers that can host Custom Tabs. It queries the activities that can view
 * a sample web link, then keeps only those whose package also resolves the Custom Tabs service
 * action.
 */
package com.selviren.mobile.sdk.web.browser

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

internal object CustomTabsBrowserFinder {

    @JvmStatic
    fun findCustomTabsBrowsers(context: Context): ArrayList<ResolveInfo> {
        val packageManager = context.packageManager
        // The address only serves to match activities that view web links, and it is never opened.
        val activityIntent = Intent()
            .setAction(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.parse("http://www.example.com"))
        // A browser supporting Custom Tabs has both a browsable activity and a Custom Tabs service.
        val activities = packageManager.queryIntentActivities(activityIntent, 0)

        val packages = ArrayList<ResolveInfo>()
        for (info in activities) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            // Each matching activity is kept as its own ResolveInfo, so a package with several
            // browsable activities can appear more than once.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packages.add(info)
            }
        }
        return packages
    }
}
