/*
 * Maps DtoUser to and from a JSON object with fourteen keys, where janeAuth and janeToken
 * correspond to the properties auth and token. fromJson reads the keys in any order into local
 * nullable variables. For each key it sees, it clears one bit of mask0, using bits 0 to 13 in the
 * order of options. If every key was seen it calls the primary constructor; otherwise it passes
 * the mask to a reflectively found constructor, cached in constructorRef, which supplies defaults
 * for the properties that were not seen. toJson writes all fourteen keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Instant

class DtoUserJsonAdapter(moshi: Moshi) : JsonAdapter<DtoUser>() {
    /**
     * The position in this list is the index that selectName returns, and it also decides which
     * mask bit a key clears, so any reordering must keep the two in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "accountGuid",
        "firstName",
        "lastName",
        "email",
        "phone",
        "createdDate",
        "active",
        "deleted",
        "lastLoginDate",
        "emailsConfirmed",
        "accountType",
        "janeAuth",
        "janeToken",
    )

    /**
     * javaObjectType asks for the boxed Integer, so that id can hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "id",
    )

    /**
     * Shared by all nine string-valued properties, including auth and token.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "accountGuid",
    )

    /**
     * Resolved when this adapter is built, so the Moshi instance must be able to supply an adapter
     * for Instant.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(
        Instant::class.java,
        emptySet(),
        "createdDate",
    )

    /**
     * Boxed Boolean, so that active, deleted and emailsConfirmed can hold null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "active",
    )

    /**
     * Volatile so that a constructor found on one thread is visible to other threads; a race on
     * first use only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DtoUser>? = null

    override fun toString(): String =
        buildString(29) {
            append("GeneratedJsonAdapter(").append("DtoUser").append(')')
        }

    override fun fromJson(reader: JsonReader): DtoUser {
        // Every variable starts null; a key that never appears leaves its variable null, and its
        // set mask bit then tells the constructor to use the default.
        var id: Int? = null
        var accountGuid: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var phone: String? = null
        var createdDate: Instant? = null
        var active: Boolean? = null
        var deleted: Boolean? = null
        var lastLoginDate: String? = null
        var emailsConfirmed: Boolean? = null
        var accountType: String? = null
        var auth: String? = null
        var token: String? = null
        // -1 has all bits set, which means every property is still unseen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown key is skipped with its value, so parsing continues at the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null here still counts as seen: the bit is cleared and null is passed
                    // instead of the default.
                    id = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    accountGuid = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    firstName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    lastName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    email = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    phone = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    createdDate = this.nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    active = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    deleted = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    lastLoginDate = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    emailsConfirmed = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    accountType = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    // The JSON key janeAuth fills auth. Index 12 clears bit 12, the same pattern
                    // as the hex masks above, since 1 shl 12 is 0x1000.
                    auth = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }

                13 -> {
                    token = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }

            }
        }
        reader.endObject()
        // 0xFFFFC000 is -1 with bits 0 to 13 cleared, meaning all fourteen keys were seen.
        // Example: a payload without phone leaves bit 5 (0x20) set, giving 0xFFFFC020, so the
        // reflective branch runs and phone gets its default.
        return if (mask0 == 0xFFFFC000.toInt()) {
            DtoUser(
                id = id,
                accountGuid = accountGuid,
                firstName = firstName,
                lastName = lastName,
                email = email,
                phone = phone,
                createdDate = createdDate,
                active = active,
                deleted = deleted,
                lastLoginDate = lastLoginDate,
                emailsConfirmed = emailsConfirmed,
                accountType = accountType,
                auth = auth,
                token = token,
            )
        } else {
            // The parameter list must match the properties in declaration order, followed by the
            // int mask and the marker type. Boxed Integer and Boolean match the nullable parameter
            // types.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DtoUser> =
                this.constructorRef
                    ?: DtoUser::class.java.getDeclaredConstructor(
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Instant::class.java,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Unseen properties are passed as null and replaced inside the constructor because
            // their bits are set; the final null fills the marker slot.
            localConstructor.newInstance(
                id,
                accountGuid,
                firstName,
                lastName,
                email,
                phone,
                createdDate,
                active,
                deleted,
                lastLoginDate,
                emailsConfirmed,
                accountType,
                auth,
                token,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoUser?) {
        // Throws instead of writing JSON null for a missing user.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Writes every property in options order and maps auth and token back to janeAuth and
        // janeToken, so a round trip keeps the same key names.
        writer.beginObject()
        writer.name("id")
        this.nullableIntAdapter.toJson(writer, value.id)
        writer.name("accountGuid")
        this.nullableStringAdapter.toJson(writer, value.accountGuid)
        writer.name("firstName")
        this.nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        this.nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value.email)
        writer.name("phone")
        this.nullableStringAdapter.toJson(writer, value.phone)
        writer.name("createdDate")
        this.nullableInstantAdapter.toJson(writer, value.createdDate)
        writer.name("active")
        this.nullableBooleanAdapter.toJson(writer, value.active)
        writer.name("deleted")
        this.nullableBooleanAdapter.toJson(writer, value.deleted)
        writer.name("lastLoginDate")
        this.nullableStringAdapter.toJson(writer, value.lastLoginDate)
        writer.name("emailsConfirmed")
        this.nullableBooleanAdapter.toJson(writer, value.emailsConfirmed)
        writer.name("accountType")
        this.nullableStringAdapter.toJson(writer, value.accountType)
        writer.name("janeAuth")
        this.nullableStringAdapter.toJson(writer, value.auth)
        writer.name("janeToken")
        this.nullableStringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
