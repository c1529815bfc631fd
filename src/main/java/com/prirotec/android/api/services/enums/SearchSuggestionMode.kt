/*
 * Source of search suggestions; with no @Json names, Moshi would use the constant names.
 */
package com.prirotec.android.api.services.enums

enum class SearchSuggestionMode {
    INTERNAL_BE,
    ALGOLIA,
    ALGOLIA_AND_PRODUCTS
}
