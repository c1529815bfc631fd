/*
 * Builds the navigation action that opens an article from search, carrying its id under the
 * "articleId" Bundle key, with "invalid_page" as the default id.
 */
package com.dranebex.ui.ui.kb.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dranebex.ui.R

internal class KusKbSearchFragmentDirections private constructor() {
    data class ActionOpenArticle(
        val articleId: String = "invalid_page"
    ) : NavDirections {
        override val actionId: Int = R.id.action_open_article
        /**
         * A new Bundle is built on each read.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("articleId", this.articleId)
                return result
            }
    }

    companion object {
        fun actionOpenArticle(articleId: String = "invalid_page"): NavDirections = ActionOpenArticle(articleId)
    }
}
