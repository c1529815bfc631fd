/*
 * Converts DtoExploreNavItem to and from JSON and maps the code property to the JSON name
 * feedCode. fromJson reads the fields in any order and records in mask0 which of the two defaulted
 * parameters (url and actionSpecification) appeared. It then calls the ordinary constructor, or,
 * when either is absent, the synthetic defaults constructor, which it finds by reflection and
 * caches in constructorRef. title and feedCode are required. toJson writes all four names, nulls
 * included.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DtoExploreNavItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoExploreNavItem>() {
    /**
     * Indexes 0 to 3 match the branches in fromJson, and feedCode is the JSON name of the code
     * parameter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "feedCode", "url",
            "actionSpecification")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "url")

    private val nullableDtoNavActionAdapter: JsonAdapter<DtoNavAction?> =
            moshi.adapter(DtoNavAction::class.java, emptySet(), "actionSpecification")

    /**
     * Set after the first reflective lookup, and Volatile makes the stored constructor visible to
     * other threads.
     */
    @Volatile
    private var constructorRef: Constructor<DtoExploreNavItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DtoExploreNavItem)"

    override fun fromJson(reader: JsonReader): DtoExploreNavItem {
        var title: String? = null
        var code: String? = null
        var url: String? = null
        var actionSpecification: DtoNavAction? = null
        // All bits start set, and a set bit tells the defaults constructor to use that parameter's
        // default: url is parameter 2 (bit 0x4) and actionSpecification is parameter 3 (bit 0x8).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 0 -> {
                     title = stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("title", "title", reader)
                }
                 1 -> {
                    code = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("code", "feedCode", reader)
                 }
                 2 -> {
                     url = nullableStringAdapter.fromJson(reader)
                     // The bit is cleared even for an explicit JSON null, so a null from the
                     // document is passed through as given.
                     mask0 = mask0 and 0xfffffffb.toInt()
                }
                 3 -> {
                     actionSpecification = nullableDtoNavActionAdapter.fromJson(reader)
                     mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both fields present, -1 with 0x4 and 0x8 cleared gives 0xfffffff3 and the direct
        // call runs. With only url present, mask0 is 0xfffffffb, so actionSpecification takes its
        // default.
        if (mask0 == 0xfffffff3.toInt()) {
            // All parameters with defaults were present, call the primary constructor directly.
            return DtoExploreNavItem(
                    title = title ?: throw Util.missingProperty("title", "title", reader),
                    code = code ?: throw Util.missingProperty("code", "feedCode", reader),
                    url = url,
                    actionSpecification = actionSpecification
            )
        } else {
            @Suppress("UNCHECKED_CAST") 
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor =
                        DtoExploreNavItem::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, DtoNavAction::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                    title ?: throw Util.missingProperty("title", "title", reader),
                    code ?: throw Util.missingProperty("code", "feedCode", reader),
                    url,
                    actionSpecification,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoExploreNavItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("feedCode")
        stringAdapter.toJson(writer, value.code)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("actionSpecification")
        nullableDtoNavActionAdapter.toJson(writer, value.actionSpecification)
        writer.endObject()
    }
}
