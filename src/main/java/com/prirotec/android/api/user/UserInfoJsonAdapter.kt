/*
 * Reads and writes UserInfo as a JSON object keyed by claim names. fromJson matches names against
 * a fixed options table and records each optional field it sees in a bitmask. It calls the primary
 * constructor directly when all optional fields were present. Otherwise it calls UserInfo's Kotlin
 * default-arguments constructor, found by reflection and cached, so absent fields take their
 * declared defaults.
 */
package com.prirotec.android.api.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserInfo>() {

    /**
     * A name's index in this list is the value selectName returns, and it must stay in step with
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "nameid",
        "email",
        "unique_name",
        "family_name",
        "role",
        "iss",
        "aud",
        "exp",
        "nbf"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accountGuid"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "firstName"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType ?: Long::class.java,
        emptySet(),
        "expireTime"
    )

    @Volatile
    private var constructorRef: Constructor<UserInfo>? = null

    override fun fromJson(reader: JsonReader): UserInfo {

        // Starts with every bit set. Bit n stands for constructor parameter n, and a set bit makes
        // the default constructor use that parameter's default, so each optional field that is
        // found clears its bit.
        var mask = -1

        var accountGuid: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var role: String? = null
        var iss: String? = null
        var aud: String? = null
        // These zeros fill the primitive parameters when exp or nbf is absent; the constructor
        // ignores them because their mask bits stay set.
        var expireTime: Long? = 0L
        var nbf: Long? = 0L

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown claims are skipped, so extra names in the payload do not fail the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null is rejected here; a name that never appears fails at the
                // missingProperty checks further down.
                0 -> accountGuid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accountGuid", "nameid", reader)

                1 -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)

                2 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2, the firstName parameter; the next branches clear bits 3 to 8
                    // in the same way.
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    role = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    iss = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    aud = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    // exp may be absent but not null: a JSON null throws rather than falling back
                    // to 0.
                    expireTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("expireTime", "exp", reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    nbf = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("nbf", "nbf", reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
            }
        }
        reader.endObject()

        // Every optional property was present, so no defaults are needed
        if (mask == 0xFFFFFE03.toInt()) {
            return UserInfo(
                accountGuid ?: throw Util.missingProperty("accountGuid", "nameid", reader),
                email ?: throw Util.missingProperty("email", "email", reader),
                firstName,
                lastName,
                role,
                iss,
                aud,
                expireTime!!,
                nbf!!
            )
        }

        // Matches the default-arguments constructor: the nine properties, then the int mask and a
        // marker parameter.
        val ctor = constructorRef
            ?: UserInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // Required values are still checked, then the mask and a null marker are passed so that
        // each set bit selects a default.
        return ctor.newInstance(
            accountGuid ?: throw Util.missingProperty("accountGuid", "nameid", reader),
            email ?: throw Util.missingProperty("email", "email", reader),
            firstName,
            lastName,
            role,
            iss,
            aud,
            expireTime,
            nbf,
            mask,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: UserInfo?
    ) {
        // Null values are refused; wrapping the adapter with nullSafe() handles them before this
        // point.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        // Writes fields in constructor order under the same names fromJson reads, so the output
        // reads back to an equal UserInfo.
        writer.name("nameid")
        stringAdapter.toJson(writer, value.accountGuid)

        writer.name("email")
        stringAdapter.toJson(writer, value.email)

        writer.name("unique_name")
        nullableStringAdapter.toJson(writer, value.firstName)

        writer.name("family_name")
        nullableStringAdapter.toJson(writer, value.lastName)

        writer.name("role")
        nullableStringAdapter.toJson(writer, value.role)

        writer.name("iss")
        nullableStringAdapter.toJson(writer, value.iss)

        writer.name("aud")
        nullableStringAdapter.toJson(writer, value.aud)

        writer.name("exp")
        longAdapter.toJson(writer, value.expireTime)

        writer.name("nbf")
        longAdapter.toJson(writer, value.nbf)

        writer.endObject()
    }

    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(")
            append("UserInfo")
            append(')')
        }
}
