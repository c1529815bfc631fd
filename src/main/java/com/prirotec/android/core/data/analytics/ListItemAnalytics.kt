package com.prirotec.android.core.data.analytics

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Simple data container to hold a set of properties associated with list impressions in the app
 *
 * @property section the section through which the user navigated to this list (required)
 * @property subsection the subsection through which the user navigated to this list (required)
 * @property sort the sort associated with this list (may be empty if not applicable/null)
 * @property position the position of this list item in the list of the same items (defaulted to 0)
 * @property count the number of items in this list (defaulted to 1, since we should always have at least 1 element)
 */
@Parcelize
data class ListItemAnalytics(
    val section: String,
    val subsection: String,
    val sort: String? = null,
    val position: Int = 0,
    val count: Int = 1,
    val term: String? = null,
    val listId: String? = null,
    val url: String? = null,
    val category: String? = null,
    val analyticsIndex: String? = null,
    val analyticsQueryId: String? = null,
    val isAppExclusive: Boolean = isAppExclusive(section, subsection),
    val parentPosition: Int? = null,
) : Parcelable {
    /**
     * Sort is dropped for search results (non-empty term) and for the sneak-peek, favorites and
     * seller sections, where it returns null.
     */
    val clickstreamSort: String? get() = sort.takeIf {
        term.isNullOrEmpty() &&
                section != "sneak-peek" &&
                section != "favorites" &&
                section != "seller"
    }

    fun isHome(): Boolean = section == "homescreen" &&
            subsection == "homescreen"

    companion object {
        /**
         * Used as the default for isAppExclusive, so it is derived from section and subsection
         * unless passed explicitly.
         */
        fun isAppExclusive(section: String, subsection: String) =
            section == "feed" &&
                    subsection == "app-exclusive"
    }
}
