/*
 * Converts KusKbArticle to and from a JSON object of fourteen keys, where title, lang, version,
 * slug and hash are required and the rest are optional or defaulted. fromJson reads the keys in
 * any order into locals, matching each against options by index, then builds the article and
 * reports the first missing required field. toJson writes all fourteen keys in the options order.
 * Fields of the same type share one adapter, and updatedAt goes through an adapter chosen by the
 * KusOptionalDate qualifier.
 */
package com.dranebex.core.models.kb

import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * id is transient and set from the document envelope. "article" holds articleId.
 */
class KusKbArticleJsonAdapter(moshi: Moshi) : JsonAdapter<KusKbArticle>() {
    /**
     * Positions matter: the when in fromJson maps index 0, "article", to articleId and so on up to
     * 13 for rawJson, so inserting a key shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("article", "title",
        "metaDescription", "htmlBody", "lang", "published", "scope", "updatedAt", "version", "kbUrl",
        "knowledgeBaseId", "slug", "hash", "rawJson")

    /**
     * Shared by articleId, htmlBody, kbUrl and knowledgeBaseId; stringAdapter below is likewise
     * shared by the four required string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "articleId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Used for metaDescription and rawJson, which are kept as Moshi's generic values: maps, lists,
     * strings, booleans, null, and numbers as Double.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "metaDescription")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "published")

    private val kBArticleScopeAdapter: JsonAdapter<KusKbArticle.KBArticleScope> =
        moshi.adapter(KusKbArticle.KBArticleScope::class.java, emptySet(), "scope")

    /**
     * Requested with the KusOptionalDate qualifier, so Moshi returns the adapter registered for
     * that annotation on Long? rather than its plain Long adapter.
     */
    private val nullableLongAtKusOptionalDateAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, setOf(KusOptionalDate()), "updatedAt")

    /**
     * Non-null Long: version has no starting value, so it must be present and not null.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "version")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("KusKbArticle").append(')') }

    override fun fromJson(reader: JsonReader): KusKbArticle {
        var articleId: String? = null
        var title: String? = null
        var metaDescription: Any? = null
        var htmlBody: String? = null
        var lang: String? = null
        // published and scope start at true and Public, which is what input without these keys
        // ends up with.
        var published = true
        var scope = KusKbArticle.KBArticleScope.Public
        var updatedAt: Long? = null
        var version: Long? = null
        var kbUrl: String? = null
        var knowledgeBaseId: String? = null
        var slug: String? = null
        var hash: String? = null
        var rawJson: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for a nullable field is simply stored, while for title, lang,
                // slug and hash it throws at once with the key named.
                0 -> articleId = nullableStringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> metaDescription = nullableAnyAdapter.fromJson(reader)
                3 -> htmlBody = nullableStringAdapter.fromJson(reader)
                4 -> lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang", "lang", reader)
                5 -> published = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("published", "published", reader)
                6 -> scope = kBArticleScopeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scope", "scope", reader)
                // How the date value is decoded, and what it yields, is up to the qualified
                // adapter.
                7 -> updatedAt = nullableLongAtKusOptionalDateAdapter.fromJson(reader)
                // Example: "version": 3 reads as 3L; "version": null throws here, and a missing
                // version throws after the loop.
                8 -> version = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                9 -> kbUrl = nullableStringAdapter.fromJson(reader)
                10 -> knowledgeBaseId = nullableStringAdapter.fromJson(reader)
                11 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
                12 -> hash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash", "hash", reader)
                13 -> rawJson = nullableAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in argument order, so input lacking both title and hash
        // reports title. Example: {"title":"A","lang":"en","version":3,"slug":"a","hash":"h"}
        // yields published true, scope Public and null for every other field.
        return KusKbArticle(
            articleId = articleId,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            metaDescription = metaDescription,
            htmlBody = htmlBody,
            lang = lang ?: throw Util.missingProperty("lang", "lang", reader),
            published = published,
            scope = scope,
            updatedAt = updatedAt,
            version = version ?: throw Util.missingProperty("version", "version", reader),
            kbUrl = kbUrl,
            knowledgeBaseId = knowledgeBaseId,
            slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
            hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
            rawJson = rawJson
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusKbArticle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // articleId goes out under "article", matching options, so the written output reads back
        // into the same field.
        writer.name("article")
        nullableStringAdapter.toJson(writer, value_.articleId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("metaDescription")
        nullableAnyAdapter.toJson(writer, value_.metaDescription)
        writer.name("htmlBody")
        nullableStringAdapter.toJson(writer, value_.htmlBody)
        writer.name("lang")
        stringAdapter.toJson(writer, value_.lang)
        writer.name("published")
        booleanAdapter.toJson(writer, value_.published)
        writer.name("scope")
        kBArticleScopeAdapter.toJson(writer, value_.scope)
        writer.name("updatedAt")
        nullableLongAtKusOptionalDateAdapter.toJson(writer, value_.updatedAt)
        writer.name("version")
        longAdapter.toJson(writer, value_.version)
        writer.name("kbUrl")
        nullableStringAdapter.toJson(writer, value_.kbUrl)
        writer.name("knowledgeBaseId")
        nullableStringAdapter.toJson(writer, value_.knowledgeBaseId)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("hash")
        stringAdapter.toJson(writer, value_.hash)
        writer.name("rawJson")
        nullableAnyAdapter.toJson(writer, value_.rawJson)
        writer.endObject()
    }
}
