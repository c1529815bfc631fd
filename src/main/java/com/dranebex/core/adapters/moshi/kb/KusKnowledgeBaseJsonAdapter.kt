/*
 * Reads a knowledge_base envelope and returns its attributes as KusKnowledgeBaseConfig; the
 * envelope id is not kept. Other or missing documents are logged locally and remotely and give
 * null.
 */
package com.dranebex.core.adapters.moshi.kb

import com.dranebex.core.models.KusModelType
import com.dranebex.core.models.KusObjectBaseModel
import com.dranebex.core.models.kb.KusKnowledgeBaseConfig
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

/**
 * Unwraps a knowledge base document into its settings.
 */
internal class KusKnowledgeBaseJsonAdapter {
    @FromJson
    fun fromJson(
        jsonReader: JsonReader,
        kusKnowledgeBaseConfigAdapter: JsonAdapter<KusKnowledgeBaseConfig>,
        kusObjectBaseModelAdapter: JsonAdapter<KusObjectBaseModel>
    ): KusKnowledgeBaseConfig? {
        // Reading into a value tree lets the attributes be parsed in a second pass.
        val model = kusObjectBaseModelAdapter.fromJsonValue(jsonReader.readJsonValue())?.data
        // Missing data gives a null model, which takes the error path and logs the type as null.
        if (model != null && model.type == KusModelType.KNOWLEDGE_BASE) {
            return kusKnowledgeBaseConfigAdapter.fromJsonValue(model.attributes)
        }
        KusRemoteLog.logError(
            KusKnowledgeBaseJsonAdapter::class.toString(),
            "Expected Document type is: knowledge_base. Returned Document type is: ${model?.type}"
        )
        KusLog.kusLogError("Error in conversion of Model object. Expected Document type is: knowledge_base. Returned Document type is: ${model?.type}")
        return null
    }
}
