package com.prirotec.android.core

/**
 * App-wide constant keys.
 */
object Constants {
    object Actions {
        // Slug handed to goToAction for the explore screen.
        const val OPEN_EXPLORE = "explore"
    }
}
