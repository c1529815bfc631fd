/*
 * Holds the shared string names and numeric settings for analytics tracking, all grouped in one
 * companion object so callers read them as TrackerConstants.NAME without an instance. The
 * kebab-case section and subsection values are identifiers, the PARAM values are parameter keys,
 * and the AD values name placements. The numeric settings set batch size, event limit and timing,
 * but the code that applies them is elsewhere. Everything is fixed at load, with no state or call
 * order.
 */
package com.prirotec.android.core.data.analytics

import java.util.concurrent.TimeUnit

interface TrackerConstants {
    companion object {
        // Settings
        const val BATCH_SIZE: Long = 30
        const val EVENT_LIMIT: Int = 50
        /**
         * This is a plain val, not const, because a TimeUnit call is not a compile-time constant;
         * it is computed when the companion initialises (2 minutes gives 120000 ms) and cannot be
         * used where a constant expression is required, such as in annotations.
         */
        val BATCH_TIME_MAJOR_START: Long = TimeUnit.MINUTES.toMillis(2)
        /**
         * Also a runtime val for the same reason; 10 seconds converts to 10000 milliseconds.
         */
        val BACKOFF: Long = TimeUnit.SECONDS.toMillis(10)
        /**
         * Unlike its two neighbours this is a bare literal with no TimeUnit conversion, so no unit
         * is attached to the value 100 here.
         */
        const val BATCH_TIME_MINOR_START: Long = 100

        // Tracker
        const val TRACKER_APP_NAME: String = "jane-android"

        // Sections
        const val SECTION_HOME: String = "homescreen"
        /**
         * Only the string value on the right is emitted wherever these are used, so renaming a
         * constant leaves the value unchanged, while editing the string changes the identifier
         * itself.
         */
        const val SECTION_DEALS: String = "deals"
        const val SECTION_DEAL_DETAIL_REVIEWS: String = "deal-detail-reviews"
        const val SECTION_GRID: String = "grid"
        const val SECTION_EXPLORE: String = "explore"
        const val SECTION_CAROUSEL: String = "carousel"
        const val SECTION_FAVORITES: String = "favorites"
        const val SECTION_BUY_NOW: String = "buy-now"
        const val SECTION_SEARCH_RESULTS: String = "search-results"
        const val SECTION_CURATED_SEARCH_RESULTS: String = "curated-search-results"
        const val SECTION_CURATED_SEARCH_RECOMMENDATIONS: String = "curated-search-recommendations"
        const val SECTION_SEARCH_RECOMMENDATIONS: String = "search-recommendations"
        const val SECTION_COLLECTIONS: String = "collections"
        const val SECTION_CATEGORY_DROPDOWN: String = "category-dropdown"
        const val SECTION_DEAL_DETAIL: String = "deal-detail"
        const val SECTION_SELLER: String = "seller"
        const val SECTION_CART: String = "cart"
        const val SECTION_PDP_VIEW_BAG: String = "pdp-view-bag"
        const val SECTION_CHECKOUT: String = "checkout"
        const val SECTION_PLACE_ORDER: String = "place-order"
        const val SECTION_PURCHASE: String = "purchase"
        const val SECTION_ADDRESS: String = "address"
        const val SECTION_GIFT_CARD: String = "gift-card"
        const val SECTION_CREDIT_AVAILABLE: String = "credit-available"
        const val SECTION_PAYMENT_METHODS: String = "payment-methods"
        const val SECTION_CREDIT_HISTORY: String = "credit-history"
        const val SECTION_NEW_ADDRESS: String = "new-address"
        const val SECTION_NEW_CARD: String = "new-card"
        const val SECTION_MANAGE_ADDRESSES: String = "manage-addresses"
        const val SECTION_LOGIN_FB: String = "login-facebook"
        const val SECTION_FORGOT_PASS: String = "forgot-password"
        const val SECTION_SIGNUP: String = "signup"
        const val SECTION_SIGNUP_FB: String = "signup-facebook"
        const val SECTION_SIGNUP_EMAIL: String = "signup-email"
        const val SECTION_LOGIN: String = "login"
        const val SECTION_ACCOUNT_SETTINGS: String = "account-settings"
        const val SECTION_ABOUT: String = "about"
        /**
         * The constant name and its value differ here ("manage-notifications"), so search by value
         * when matching against tracked output.
         */
        const val SECTION_ACCOUNT_NOTIFICATIONS: String = "manage-notifications"
        const val SECTION_ACCOUNT_EDIT: String = "account-edit"
        const val SECTION_PAYMENT: String = "payment"
        const val SECTION_JANE_CREDIT: String = "jane-credit"
        const val SECTION_RETAIL_MOMENT: String = "retail-moment"
        /**
         * Another name and value mismatch: the value is "curated-search", which also prefixes the
         * two curated-search section values above.
         */
        const val SECTION_RETAIL_MOMENT_SEARCH: String = "curated-search"
        const val SECTION_ACCOUNT_PASSWORD: String = "change-password"
        const val SECTION_SETTINGS: String = "settings"
        const val SECTION_ORDER: String = "order"
        const val SECTION_ORDER_HISTORY: String = "order-history"
        const val SECTION_ORDER_DETAIL: String = "order-detail"
        const val SECTION_RECENTLY_VIEWED: String = "recently-viewed"
        const val SECTION_OPTION_SELECT: String = "option-select"
        const val SECTION_REVIEWS: String = "reviews"
        const val SECTION_EXIT: String = "exit"
        const val SECTION_LOGOUT: String = "logout"
        const val SECTION_3D: String = "3d-touch"
        const val SECTION_BOTTOM_MENU: String = "bottom-menu"
        const val SECTION_FEED: String = "feed"
        const val SECTION_SEARCH: String = "search"
        const val SECTION_GALLERY: String = "gallery"
        const val SECTION_GALLERY_FULLSCREEN: String = "gallery-fullscreen"
        const val SECTION_SNEAK_PEEK: String = "sneak-peek"
        const val SECTION_ADD_PAYPAL: String = "add-paypal"
        const val SECTION_SLIDE_COMPLETE: String = "slide-complete"
        /**
         * The value is the shortened "confirm", not "confirmation".
         */
        const val SECTION_CONFIRMATION: String = "confirm"
        const val SECTION_INSTANT_APP_INSTALL: String = "instant-app-install"
        const val SECTION_SECURE_CHECKOUT: String = "secure-checkout"
        const val SECTION_REVIEW_EDIT: String = "review-edit"
        const val SECTION_LOGIN_HERE: String = "login-here"
        const val SECTION_PAGE: String = "page"

        // Subsections
        const val SUBSECTION_FAV_SNEAK_PEEK: String = "favorites-sneak-peek"
        const val SUBSECTION_FAV_EMPTY: String = "favorites-empty"
        const val SUBSECTION_FAV_HISTORY: String = "favorites-history"
        const val SUBSECTION_FAV_LIVE_DEALS: String = "favorites-live-deals"
        const val SUBSECTION_3D_FAVS: String = "3d-favorites"
        const val SUBSECTION_3D_HIDDEN: String = "3d-hidden-gem"
        const val SUBSECTION_3D_RANDOM: String = "3d-random"
        const val SUBSECTION_3D_SEARCH: String = "3d-search"
        const val SUBSECTION_ADDITIONAL: String = "additional"
        const val SUBSECTION_MISSING_CONTENT: String = "missing-content"

        /**
         * These three have neither a SECTION nor a SUBSECTION prefix in their names, even though
         * they sit in the subsections group.
         */
        const val CATEGORIES: String = "categories"
        const val RETURN_ITEMS: String = "return-items"
        const val REVIEWS_BELOW_PRICE: String = "reviews-below-price"

        // Params
        const val PARAM_CAMPAIGN: String = "c"
        const val PARAM_SUBCAMPAIGN: String = "sc"
        /**
         * These five keys use the common UTM campaign-parameter names, written with underscores
         * rather than the hyphens used by the section values.
         */
        const val PARAM_UTM_SOURCE: String = "utm_source"
        const val PARAM_UTM_MEDIUM: String = "utm_medium"
        const val PARAM_UTM_CAMPAIGN: String = "utm_campaign"
        const val PARAM_UTM_CONTENT: String = "utm_content"
        const val PARAM_UTM_TERM: String = "utm_term"
        const val PARAM_EVENT_TIMESTAMP: String = "timestamp"
        const val PARAM_ID: String = "id"
        const val PARAM_VERSION: String = "version"

        // Ad placements
        const val AD_TOP_BANNER: String = "top-banner"
        const val AD_IN_FEED: String = "in-feed"

        // Events
        const val SAVE_FOR_LATER_TAPPED: String = "Save For Later Tapped"
    }
}
