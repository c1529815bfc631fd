/*
 * A search result is either a wrapped deal or a phrase suggestion whose displayed text defaults to
 * the phrase itself.
 */
package com.prirotec.android.api.services.dto

import java.io.Serializable

sealed class SearchItem : Serializable {
    data class Deal(val deal: AlgoliaDeal) : SearchItem()
    data class Suggestion(
        val phrase: String,
        val displayPhrase: String = phrase,
        val legacy: Boolean = false) : SearchItem()
}
