/*
 * Click callbacks for KB article and category rows.
 */
package com.dranebex.ui.ui.kb.itemview

import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory

interface KbArticleItemListener {
    fun onClick(article: KusKbArticle)
}

interface KbCategoryItemListener {
    fun onClick(category: KusKbCategory)
}
