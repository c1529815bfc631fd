package com.selviren.mobile.sdk.web.browser

/**
 * Only startedActivity receives no URL. The other callbacks receive the URL that was opened.
 */
internal object BrowserNavigator {

    /**
     * Interface to listen for navigation events.
     */
    interface Listener {
        /**
         * Called when a browser fallback URL was loaded.
         */
        fun loadedBrowserFallbackUrl(url: String)

        /**
         * Called when an app market was opened.
         */
        fun openedAppMarket(url: String)

        /**
         * Called when an Activity was started.
         */
        fun startedActivity()
    }
}
