/*
 * Reads and writes DtoAccountCredit JSON through Moshi, handing each field to a child adapter
 * fetched once when the adapter is built. fromJson matches the object's names against OPTIONS and
 * records in a bit mask which fields appeared. It then picks either the plain constructor or a
 * cached reflective default-argument constructor. toJson always writes the three names in
 * declaration order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * [DtoAccountCredit] 的 Moshi 适配器；`accounts` 可为空，双精度与整型字段不接受 null。
 */
class DtoAccountCreditJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DtoAccountCredit>() {

    private val doubleAdapter = moshi.adapter<Double>(Double::class.javaPrimitiveType!!, emptySet(), "totalBalance")

    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "totalCount")

    /**
     * Parameterized as List<DtoAccountItem>, so each element is read by whatever adapter Moshi
     * resolves for DtoAccountItem.
     */
    private val accountsAdapter = moshi.adapter<List<DtoAccountItem>?>(
        Types.newParameterizedType(List::class.java, DtoAccountItem::class.java),
        emptySet(),
        "accounts",
    )

    /**
     * The locals start at the same values as the constructor defaults, but only the mask decides
     * whether a default is applied.
     */
    override fun fromJson(reader: JsonReader): DtoAccountCredit {
        var totalBalance = 0.0
        var totalCount = 0
        var accounts: List<DtoAccountItem>? = null
        // -1 sets every bit, and each field read clears its own bit (0x1 totalBalance, 0x2
        // totalCount, 0x4 accounts), so a bit still set means that key was absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the order of names in OPTIONS; a repeated key is read again, and the
            // later value overwrites the earlier one.
            when (reader.selectName(OPTIONS)) {
                0 -> {
                    totalBalance = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalBalance", "totalBalance", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    totalCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalCount", "totalCount", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    // A JSON null is accepted here and still clears the bit, so an explicit null
                    // and a missing key both end as null.
                    accounts = accountsAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                -1 -> {
                    // selectName consumes no name when it returns -1, so the name and then its
                    // value must both be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 生成版本若三字段皆在 JSON 中出现（mask 低三位为 0）则走直接构造，
        // 否则走反射构造路径以保留 kotlin 主构造函数默认值语义。
        return if (mask == -0x8) {
            DtoAccountCredit(totalBalance = totalBalance, totalCount = totalCount, accounts = accounts)
        } else {
            // Kotlin's synthetic default-argument constructor takes the three values, then the int
            // mask, then a marker; it is looked up once and cached in constructorRef.
            val ctor = constructorRef ?: DtoAccountCredit::class.java.getDeclaredConstructor(
                Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Example: if only totalBalance is present, the mask is -2 with bits 0x2 and 0x4 still
            // set, so the constructor substitutes defaults for totalCount and accounts. The
            // trailing null fills the marker slot.
            ctor.newInstance(totalBalance, totalCount, accounts, mask, null as Any?)
        }
    }

    /**
     * Volatile, so a constructor cached by one thread is visible to others; two racing first calls
     * may each look it up, and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<DtoAccountCredit>? = null

    override fun toJson(writer: JsonWriter, value: DtoAccountCredit?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("totalBalance")
        doubleAdapter.toJson(writer, value.totalBalance)
        writer.name("totalCount")
        intAdapter.toJson(writer, value.totalCount)
        writer.name("accounts")
        accountsAdapter.toJson(writer, value.accounts)
        writer.endObject()
    }

    /**
     * Capacity 38 equals the length of the string produced.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DtoAccountCredit").append(')')
    }

    private companion object {
        /**
         * This order fixes the indices matched in fromJson, so reordering names without updating
         * the when branches would route values into the wrong fields.
         */
        private val OPTIONS: JsonReader.Options = JsonReader.Options.of(
            "totalBalance",
            "totalCount",
            "accounts",
        )
    }
}
