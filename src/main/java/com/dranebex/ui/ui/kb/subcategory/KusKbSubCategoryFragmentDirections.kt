/*
 * Builds the navigation actions that leave the sub-category screen. The class cannot be
 * instantiated, so callers use only the companion factories. Each factory returns a NavDirections
 * that pairs an R.id action with an arguments bundle.
 */
package com.dranebex.ui.ui.kb.subcategory

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dranebex.ui.R

class KusKbSubCategoryFragmentDirections private constructor() {
    /**
     * When the caller gives no articleId, it defaults to "1".
     */
    data class ActionFromSubCategoryToArticle(
        val articleId: String = "1"
    ) : NavDirections {
        override val actionId: Int = R.id.action_from_sub_category_to_article

        /**
         * A new bundle is built on each read of this property.
         */
        override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("articleId", this.articleId)
            return result
        }
    }

    /**
     * The "categoryId" key matches the key that KusKbSubCategoryFragmentArgs.fromBundle reads on
     * the destination screen.
     */
    data class ActionFromSubCategoryToSubCategory(
        val categoryId: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_from_sub_category_to_sub_category

        override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("categoryId", this.categoryId)
            return result
        }
    }

    companion object {
        fun actionFromSubCategoryToArticle(articleId: String = "1"): NavDirections =
                ActionFromSubCategoryToArticle(articleId)

        /**
         * This action carries no arguments, so ActionOnlyNavDirections is used without a data
         * class.
         */
        fun actionFromSubCategoryToSearch(): NavDirections =
                ActionOnlyNavDirections(R.id.action_from_sub_category_to_search)

        fun actionFromSubCategoryToSubCategory(categoryId: String): NavDirections =
                ActionFromSubCategoryToSubCategory(categoryId)
    }
}
