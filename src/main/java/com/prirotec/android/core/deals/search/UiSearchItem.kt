/*
 * Models each row of the search screen as a sealed set of types, each giving a key and a
 * contentType number. Keys carry a per-type prefix or the deal id, so rows of different kinds get
 * different keys. contentType groups rows that share a layout: Title and Recent use 1, History and
 * Suggestion use 2, Deal uses 5 and ViewMoreRecentlyDeals uses 6.
 */
package com.prirotec.android.core.deals.search

import com.prirotec.android.api.services.dto.AlgoliaDeal
import com.prirotec.android.api.services.dto.SearchItem

sealed class UiSearchItem {
    abstract val key: Any
    abstract val contentType: Int

    data class Title(
            val titleId: Int,
            val addTopMargin: Boolean,
            val addBottomMargin: Boolean
    ) : UiSearchItem() {
        override val key = "titleSearchKey" + titleId
        override val contentType: Int
            get() = 1
    }

    object Recent : UiSearchItem() {
        override val key = "recentSearchKey"
        override val contentType: Int
            get() = 1
    }

    data class History(val phrase: String) : UiSearchItem() {
        override val key = "historySearchKey" + phrase
        override val contentType: Int
            get() = 2
    }

    data class Suggestion(val data: SearchItem.Suggestion) : UiSearchItem() {
        /**
         * Equal suggestions have equal hash codes, so they share a key.
         */
        override val key = "suggestionSearchKey" + data.hashCode()
        override val contentType: Int
            get() = 2
    }

    object ViewMoreRecentlyDeals : UiSearchItem() {
        override val key = "recentlyViewedBtnKey"
        override val contentType: Int
            get() = 6
    }

    data class Deal(
            val dealId: Long = 0L,
            val productId: Long = 0L,
            val title: String = "",
            val price: Double = 0.0,
            val retailPrice: Double = 0.0,
            val mainImageUrl: String? = null,
            val url: String? = null,
            val highlightTitle: String? = null,
            // distinguishes suggested deals from recently viewed ones,
            // so items with the same id still get different keys
            val suggested: Boolean = true
    ) : UiSearchItem() {
        /**
         * Leaves suggested at its default of true, so deals built from search results use the bare
         * dealId as their key. highlightTitle is null when the highlight result or its title is
         * missing.
         */
        constructor(data: AlgoliaDeal) : this(
                data.dealId,
                data.productId,
                data.title,
                data.price,
                data.retailPrice,
                data.mainImageUrl,
                data.url,
                data._highlightResult?.title?.value
        )

        override val key: Any = when {
            suggested -> dealId
            else -> "dealRecentlyKey" + dealId
        }
        override val contentType: Int
            get() = 5
    }
}
