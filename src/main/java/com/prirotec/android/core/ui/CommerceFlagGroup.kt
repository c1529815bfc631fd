/*
 * Groups for CommerceFeatureFlag entries, each carrying a readable displayName.
 */
package com.prirotec.android.core.ui

enum class CommerceFlagGroup(val displayName: String) {
    PRODUCT_LISTS("Product Lists"),
    GENERAL("General"),

    ALGOLIA("Algolia"),

    DEVELOPMENT("Development"),

    THIRD_PARTY("Third Party"),

    SPONSORED("Sponsored")
}
