/*
 * Builds navigation directions for leaving the root category screen toward an article, a
 * subcategory or search. Each action pairs a navigation action ID with a Bundle holding its string
 * argument, and the search action carries none.
 */
package com.dranebex.ui.ui.kb.rootcategory

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dranebex.ui.R

class KusKbRootCategoryFragmentDirections private constructor() {
  data class ActionFromCategoryToArticle(
    val articleId: String = "1"
  ) : NavDirections {
    override val actionId: Int = R.id.action_from_category_to_article

    /**
     * A new Bundle is built on each read, and its key must match the argument name the destination
     * expects.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("articleId", this.articleId)
        return result
      }
  }

  data class ActionFromCategoryToSubCategory(
    val categoryId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_from_category_to_sub_category

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("categoryId", this.categoryId)
        return result
      }
  }

  companion object {
    fun actionFromCategoryToSearch(): NavDirections = ActionOnlyNavDirections(R.id.action_from_category_to_search)

    /**
     * With no ID given, the article action falls back to "1".
     */
    fun actionFromCategoryToArticle(articleId: String = "1"): NavDirections = ActionFromCategoryToArticle(articleId)

    fun actionFromCategoryToSubCategory(categoryId: String): NavDirections =
        ActionFromCategoryToSubCategory(categoryId)
  }
}
