/*
 * Decodes a knowledge-base category document into a KusKbCategory whose subcategories and articles
 * are resolved from the included entries. The input is peeked and saved as a string, then decoded
 * as a KusObjectBaseModel; a missing envelope falls back to parsing the string as a plain
 * category. Included categories and articles are filtered by their flags into maps. The top
 * category's position lists then pick entries from those maps in order.
 */
package com.dranebex.core.adapters.moshi.kb

import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class KusKbCategoryJsonAdapter {

    @FromJson
    fun fromJson(
            jsonReader: JsonReader,
            kusKbCategoryAdapter: JsonAdapter<KusKbCategory>,
            kusKbArticleJsonAdapter: JsonAdapter<KusKbArticle>,
            kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>,
            jsonObjectAdapter: JsonAdapter<Any>
    ): KusKbCategory? {
        // copy the category json so that the category can store the full original json
        val peekedCategoryJson = jsonReader.peekJson()
        val categoryJson = jsonObjectAdapter.toJson(peekedCategoryJson.readJsonValue())

        val documentModel = kusObjectBaseModelAdapter.fromJson(jsonReader)

        // without a document wrapper the json is parsed as a plain category
        val data = documentModel?.data ?: return kusKbCategoryAdapter.fromJson(categoryJson)

        return if (data.type == KusModelType.KB_CATEGORY) {

            kusKbCategoryAdapter.fromJsonValue(data.attributes)?.apply {
                id = data.id
                rawJson = categoryJson

                val subcategories = mutableListOf<KusKbCategory>()
                val articles = mutableListOf<KusKbArticle>()

                val filteredCategoryIds = mutableMapOf<String?, KusKbCategory>()
                val filteredArticleIds = mutableMapOf<String?, KusKbArticle>()

                // Inside the nested apply blocks, id and the flags refer to the included object
                // being decoded, not to the outer category, and it is the current forEach entry.
                documentModel?.included?.forEach {
                    when (it.type) {
                        KusModelType.KB_CATEGORY -> {
                            kusKbCategoryAdapter.fromJsonValue(it.attributes)?.apply {
                                // A category is kept only when disabled and deleted are exactly
                                // false and published is exactly true, and it is keyed by its
                                // envelope id.
                                if (disabled == false && deleted == false && published == true) {
                                    id = it.id
                                    filteredCategoryIds[id] = this
                                }
                            }
                        }
                        KusModelType.KB_ARTICLE -> {
                            kusKbArticleJsonAdapter.fromJsonValue(it.attributes)?.apply {
                                if (published) {
                                    id = it.id
                                    // Articles are keyed by articleId rather than by the envelope
                                    // id, and an article without an articleId is skipped.
                                    if (articleId != null)
                                        filteredArticleIds[articleId] = this
                                }
                            }
                        }
                        else -> {}
                    }
                }

                // categoryPositions and positions belong to the outer category and fix the order
                // of the result. For example, with categoryPositions [c2, c1], c1 kept and c2
                // disabled, subcategories becomes [c1]. Ids with no kept entry are skipped, and a
                // repeated id adds the same object twice.
                for (i in categoryPositions)
                    filteredCategoryIds[i]?.let { subcategories.add(it) }

                for (j in positions)
                    filteredArticleIds[j]?.let { articles.add(it) }

                this.subcategories = subcategories
                this.articles = articles
            }
        }
        else {
            KusRemoteLog.logError(KusKbCategoryJsonAdapter::class.toString(), "${data.type}Expected Document type is: category. Returned Document type is: ")
            KusLog.kusLogError("${data.type}" + "Error in conversion of KusKbCategory object. Expected Document type is: category. Returned Document type is: ")
            null
        }
    }
}
