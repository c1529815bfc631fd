/*
 * Decodes knowledge-base article documents, either as a list or as a single article. Moshi chooses
 * between the two fromJson methods by their return types, List<KusKbArticle> or KusKbArticle. Each
 * method unwraps the document envelope and keeps only KB_ARTICLE entries. It decodes their
 * attributes and copies the envelope id and the original JSON onto each article.
 */
package com.dranebex.core.adapters.moshi.kb

import com.dranebex.core.models.KusArrayBaseModel
import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class KusKbArticleJsonAdapter {

    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusKbArticleAdapter: JsonAdapter<KusKbArticle>,
        kusArrayBaseModelAdapter: JsonAdapter<KusArrayBaseModel>
    ): List<KusKbArticle>? {

        // The whole response is read once into a value tree, which is both decoded as the array
        // document and stored as rawJson on every article in the list.
        val jsonValue = jsonReader.readJsonValue()
        return kusArrayBaseModelAdapter.fromJsonValue(jsonValue)?.data?.mapNotNull {
            // Entries of other types, and articles that throw while decoding, map to null and are
            // dropped; decoding errors here are logged only locally.
            if (it.type == KusModelType.KB_ARTICLE) {
                try {
                    kusKbArticleAdapter.fromJsonValue(it.attributes)?.apply {
                        id = it.id
                        rawJson = jsonValue
                    }
                }
                catch (ex: Exception) {
                    KusLog.kusLogError("Error in conversion of kb article object", ex)
                    null
                }
            }
            else null
        } ?: run {
            KusRemoteLog.logError(KusKbArticleJsonAdapter::class.toString(), "Error in conversion of List of KusKbArticle")
            KusLog.kusLogError("Error in conversion of List of KusKbArticle")
            null
        }
    }

    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusKbArticleAdapter: JsonAdapter<KusKbArticle>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>,
        jsonObjectAdapter: JsonAdapter<Any>
    ): KusKbArticle? {
        // copy the article json so that the article can store the full original json
        val peekedArticleJson = jsonReader.peekJson()
        val articleJson = jsonObjectAdapter.toJson(peekedArticleJson.readJsonValue())

        val documentModel = kusObjectBaseModelAdapter.fromJson(jsonReader)
        // without a document wrapper the json is parsed as a plain article
        val data = documentModel?.data ?: return kusKbArticleAdapter.fromJson(articleJson)
        return if (data.type == KusModelType.KB_ARTICLE) {
            kusKbArticleAdapter.fromJsonValue(data.attributes)?.apply {
                id = data.id
                rawJson = articleJson
            }
        }else {
            KusRemoteLog.logError(KusKbArticleJsonAdapter::class.toString(),
                    "${data.type}Expected Document type is: article. Returned Document type is: ")
            KusLog.kusLogError("${data.type}" + "Error in conversion of KusKbArticle object. Expected Document type is: article. Returned Document type is: ")
            null
        }
    }
}
