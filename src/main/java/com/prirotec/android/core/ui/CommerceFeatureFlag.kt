/*
 * Catalog of commerce feature flags. Each entry pairs the serverName it supplies to FeatureFlag
 * with a readable displayName and a CommerceFlagGroup. The enum holds only constant data and no
 * logic, so adding a flag means adding one entry with all three values.
 */
package com.prirotec.android.core.ui

import com.prirotec.android.api.services.FeatureFlag

/**
 * Only serverName satisfies FeatureFlag; displayName and group are plain data carried alongside
 * it.
 */
enum class CommerceFeatureFlag(
    override val serverName: String,
    val displayName: String,
    val group: CommerceFlagGroup
) : FeatureFlag {
    IMAGE_TO_PDP_TRANSITION(
        "image-to-pdp-animation",
        "Image to PDP transition",
        CommerceFlagGroup.PRODUCT_LISTS
    ),
    SHORT_BANNER(
        "smhb-nat",
        "Make home banner shorter and move page indicator top right",
        CommerceFlagGroup.GENERAL
    ),
    HIDE_KLARNA_LABEL_PDP(
        "hide-klarna-pdp",
        "Hide Klarna text on pdp",
        CommerceFlagGroup.GENERAL
    ),
    PDP_V2(
        "pdp-v2",
        "PDP v2",
        CommerceFlagGroup.GENERAL
    ),
    JANE_PROMISE(
        "janes-promise",
        "Remove Jane's Promise",
        CommerceFlagGroup.GENERAL
    ),
    DISABLE_QUANTUM(
        "android-quantum-metrics-disable",
        "Quantum Metrics - Disable initialization",
        CommerceFlagGroup.THIRD_PARTY
    ),

    /**
     * ALGOLIA_QUERY and ALGOLIA_PRODUCTS_QUERY share the same displayName, so only their
     * serverName values tell them apart.
     */
    ALGOLIA_QUERY(
        "algolia-query-suggestions-native",
        "Show Algolia Search Suggestion Results",
        CommerceFlagGroup.ALGOLIA
    ),

    ALGOLIA_PRODUCTS_QUERY(
        "autosuggest2",
        "Show Algolia Search Suggestion Results",
        CommerceFlagGroup.ALGOLIA
    ),

    /**
     * Changing a serverName changes which server key the flag maps to, even when the entry name
     * stays the same.
     */
    RECENT_ON_SEARCH(
        "ios-recent-on-search",
        "Show recently viewed 4 live deals on search suggestions",
        CommerceFlagGroup.GENERAL
    ),

    CART_BIG_VARIANT(
        "algolia-recommends-cart-big",
        "Show Algolia Deal Associations On Cart Big Style",
        CommerceFlagGroup.ALGOLIA
    ),

    CART_SMALL_VARIANT(
        "algolia-recommends-cart-small",
        "Show Algolia Deal Associations On Cart Small Style",
        CommerceFlagGroup.ALGOLIA
    ),

    /**
     * DISABLE_TALSANO and TALSANO are independent entries with separate server keys; nothing here
     * links one to the other.
     */
    DISABLE_TALSANO(
        "android-disable-talsano",
        "Kill switch for Talsano sdk",
        CommerceFlagGroup.THIRD_PARTY
    ),

    TALSANO(
        "talsano-enabled",
        "Enable Talsano sdk",
        CommerceFlagGroup.THIRD_PARTY
    ),

    SPONSORED_EXPLORE(
        "native-show-sponsored-explore",
        "Show Sponsored Today's Top Picks on Explore",
        CommerceFlagGroup.SPONSORED
    ),

    SPONSORED_HOME(
        "native-show-sponsored-home",
        "Show Sponsored Deals on Home Screen",
        CommerceFlagGroup.SPONSORED
    )
}
