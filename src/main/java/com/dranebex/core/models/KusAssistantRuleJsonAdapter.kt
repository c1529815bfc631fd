/*
 * Converts KusAssistantRule to and from a JSON object with the keys name, id, criteria and
 * actions, handing each value to an adapter taken from the supplied Moshi instance. fromJson
 * gathers the four values into locals and builds the rule once the object closes; toJson writes
 * them back in the same key order.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class KusAssistantRuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusAssistantRule>() {
    /**
     * The position of each key in this list is the index selectName returns, so the order must
     * stay in step with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "name",
            "id",
            "criteria",
            "actions")
    /**
     * One nullable string adapter serves both name and id.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")
    private val nullableKusCriteriaAdapter: JsonAdapter<KusCriteria?> =
            moshi.adapter(KusCriteria::class.java, emptySet(), "criteria")
    private val nullableListOfKusAssistantActionAdapter:
            JsonAdapter<List<KusAssistantAction>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            KusAssistantAction::class.java), emptySet(), "actions")

    /**
     * The capacity of 38 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 16 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("KusAssistantRule").append(')') }

    /**
     * Every property is nullable, so a missing key and an explicit JSON null both leave the value
     * null; if a key repeats, the last value read wins.
     */
    override fun fromJson(reader: JsonReader): KusAssistantRule {
        var name: String? = null
        var id: String? = null
        var criteria: KusCriteria? = null
        var actions: List<KusAssistantAction>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> id = nullableStringAdapter.fromJson(reader)
                2 -> criteria = nullableKusCriteriaAdapter.fromJson(reader)
                3 -> actions = nullableListOfKusAssistantActionAdapter.fromJson(reader)
                -1 -> {
                    // A key not in options gives -1; skipping both its name and its value keeps
                    // the reader positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KusAssistantRule(
                name = name,
                id = id,
                criteria = criteria,
                actions = actions
                )
    }

    /**
     * A null rule throws instead of writing JSON null, and a nullSafe() wrapper is needed for that
     * case. Every key is written even when its value is null; whether null entries reach the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: KusAssistantRule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("criteria")
        nullableKusCriteriaAdapter.toJson(writer, value_.criteria)
        writer.name("actions")
        nullableListOfKusAssistantActionAdapter.toJson(writer, value_.actions)
        writer.endObject()
    }
}
