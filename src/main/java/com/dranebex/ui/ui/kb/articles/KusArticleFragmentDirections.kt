/*
 * Builds the navigation action from the article screen to search; the action carries no arguments,
 * only its action ID.
 */
package com.dranebex.ui.ui.kb.articles

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dranebex.ui.R

class KusArticleFragmentDirections private constructor() {
    companion object {
        fun actionOpenSearch(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_open_search)
        }
    }
}
