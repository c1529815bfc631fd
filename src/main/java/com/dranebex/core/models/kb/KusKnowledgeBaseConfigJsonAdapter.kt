/*
 * Converts KusKnowledgeBaseConfig to and from a two-key JSON object with Moshi. domain goes
 * through a nullable KusExternalDomain adapter fetched from the Moshi instance, so it may be
 * absent or null, while subdomain must be present and non-null. fromJson accepts the keys in any
 * order and skips others. It checks subdomain only once the object closes, then calls the
 * constructor directly since neither parameter has a default. toJson writes both keys in a fixed
 * order and rejects a null value.
 */
package com.dranebex.core.models.kb

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KusKnowledgeBaseConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusKnowledgeBaseConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of("domain", "subdomain")

    private val nullableKusExternalDomainAdapter: JsonAdapter<KusExternalDomain?> = moshi.adapter(
        KusExternalDomain::class.java, emptySet(), "domain")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "subdomain")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("KusKnowledgeBaseConfig").append(')') }

    override fun fromJson(reader: JsonReader): KusKnowledgeBaseConfig {
        var domain: KusExternalDomain? = null
        var subdomain: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Both an absent key and an explicit null leave domain null.
                0 -> domain = this.nullableKusExternalDomainAdapter.fromJson(reader)
                1 -> {
                    subdomain = this.stringAdapter.fromJson(reader)
                    // A subdomain key holding JSON null fails at once, naming the property in the
                    // error.
                    if (subdomain == null) {
                        throw Util.unexpectedNull("subdomain", "subdomain", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Reached when the subdomain key never appeared in the object.
        if (subdomain == null) {
            throw Util.missingProperty("subdomain", "subdomain", reader)
        } else {
            return KusKnowledgeBaseConfig(domain, subdomain)
        }
    }

    override fun toJson(writer: JsonWriter, value_: KusKnowledgeBaseConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("domain")
            this.nullableKusExternalDomainAdapter.toJson(writer, value_.domain)
            writer.name("subdomain")
            this.stringAdapter.toJson(writer, value_.subdomain)
            writer.endObject()
        }
    }
}
