package com.dranebex.core.models

import com.squareup.moshi.JsonClass

/**
 * The links of a document to other documents, by relationship name.
 */
@JsonClass(generateAdapter = true)
data class KusRelationships(
    val attachments: KusListRelationship? = null,
    val brand: KusObjectRelationship? = null,
    val conversation: KusObjectRelationship? = null,
    val customer: KusObjectRelationship? = null,
    val dialog: KusObjectRelationship? = null,
    val form: KusObjectRelationship? = null,
    val kb: KusObjectRelationship? = null,
    val node: KusObjectRelationship? = null,
    val sentBy: KusObjectRelationship? = null,
    val source: KusObjectRelationship? = null,
    val target: KusObjectRelationship? = null,
    val template: KusObjectRelationship? = null
)
