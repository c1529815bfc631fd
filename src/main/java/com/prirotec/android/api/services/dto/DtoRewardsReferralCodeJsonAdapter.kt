/*
 * Reads and writes DtoRewardsReferralCode as a flat JSON object of nineteen keys, using Moshi. The
 * constructor fetches one adapter per value type. Fields of the same type share that adapter:
 * fourteen Long fields use longAdapter, and code and email use stringAdapter. fromJson fills one
 * nullable local per field while walking the keys in any order, then builds the object after
 * endObject. toJson writes every field back under the same key names. Only expiresAt and
 * completedReferralCustomers may be null or absent.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [DtoRewardsReferralCode].
 */
public class DtoRewardsReferralCodeJsonAdapter(moshi: Moshi) : JsonAdapter<DtoRewardsReferralCode>() {

    /**
     * selectName returns a key's position in this list, or -1 for an unlisted key. The when
     * branches 0 to 18 in fromJson and this order must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "shares",
        "facebookShares",
        "twitterShares",
        "emailShares",
        "emailsSent",
        "emailsViewed",
        "linksClickedFromEmail",
        "linksClickedFromTwitter",
        "linksClickedFromFacebook",
        "orders",
        "amountCents",
        "averageAmountCents",
        "expiresAt",
        "expired",
        "completedReferralCustomers",
        "email",
        "uniqueClicks",
        "totalClicks"
    )

    /**
     * The field name argument only labels this lookup. The same adapter also reads and writes
     * email.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * Shared by all fourteen Long fields, from shares to totalClicks.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "shares")

    /**
     * Looked up for Object, so expiresAt keeps whatever JSON value arrives. With Moshi's standard
     * Object adapter, a number becomes a Double, a string a String, and an object a Map.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "expiresAt")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "expired")

    /**
     * The List<Any> type is assembled at runtime with Types.newParameterizedType, so each element
     * is read through Moshi's Object adapter.
     */
    private val nullableListOfAnyAdapter: JsonAdapter<List<Any?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
                "completedReferralCustomers")

    /**
     * Each local starts as null to mean "not seen yet". A duplicated key overwrites the earlier
     * value, so the last one wins.
     */
    public override fun fromJson(reader: JsonReader): DtoRewardsReferralCode {
        reader.beginObject()
        var code: String? = null
        var shares: Long? = null
        var facebookShares: Long? = null
        var twitterShares: Long? = null
        var emailShares: Long? = null
        var emailsSent: Long? = null
        var emailsViewed: Long? = null
        var linksClickedFromEmail: Long? = null
        var linksClickedFromTwitter: Long? = null
        var linksClickedFromFacebook: Long? = null
        var orders: Long? = null
        var amountCents: Long? = null
        var averageAmountCents: Long? = null
        var expiresAt: Any? = null
        var expired: Boolean? = null
        var completedReferralCustomers: List<Any?>? = null
        var email: String? = null
        var uniqueClicks: Long? = null
        var totalClicks: Long? = null
        // Runs until every name in the object is consumed, whatever order the keys arrive in.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field fails here with unexpectedNull, which names the
                // field. An absent field is caught later by missingProperty instead.
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> shares = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shares", "shares", reader)
                2 -> facebookShares = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("facebookShares", "facebookShares", reader)
                3 -> twitterShares = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("twitterShares", "twitterShares", reader)
                4 -> emailShares = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailShares", "emailShares", reader)
                5 -> emailsSent = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailsSent", "emailsSent", reader)
                6 -> emailsViewed = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailsViewed", "emailsViewed", reader)
                // The statement is wrapped only for width. The branch behaves like the others: a
                // null throws, and any number is stored.
                7 -> linksClickedFromEmail = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("linksClickedFromEmail", "linksClickedFromEmail", reader)
                8 -> linksClickedFromTwitter = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("linksClickedFromTwitter", "linksClickedFromTwitter", reader)
                9 -> linksClickedFromFacebook = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("linksClickedFromFacebook", "linksClickedFromFacebook", reader)
                10 -> orders = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orders", "orders", reader)
                11 -> amountCents = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountCents", "amountCents", reader)
                12 -> averageAmountCents = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("averageAmountCents", "averageAmountCents", reader)
                // No null check here. A JSON null or a value of any JSON type is stored as it is.
                13 -> expiresAt = nullableAnyAdapter.fromJson(reader)
                14 -> expired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expired", "expired", reader)
                // Also unchecked, so {"completedReferralCustomers": null} leaves the field null,
                // just as leaving the key out does.
                15 -> completedReferralCustomers = nullableListOfAnyAdapter.fromJson(reader)
                16 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                17 -> uniqueClicks = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueClicks", "uniqueClicks", reader)
                18 -> totalClicks = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalClicks", "totalClicks", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its whole value, nested objects or arrays
                    // included, lets extra keys from the server pass without breaking the parse.
                    reader.skipValue()
                }
            }
        }
        // Closing the object first means the presence checks below run only after every key has
        // been read.
        reader.endObject()
        // Each required field still null here was absent from the JSON and throws missingProperty.
        // Arguments are evaluated top to bottom, so if both orders and email are missing, the
        // error names orders. The two optional fields pass through unchanged.
        return DtoRewardsReferralCode(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            shares = shares ?: throw Util.missingProperty("shares", "shares", reader),
            facebookShares = facebookShares ?: throw Util.missingProperty("facebookShares", "facebookShares", reader),
            twitterShares = twitterShares ?: throw Util.missingProperty("twitterShares", "twitterShares", reader),
            emailShares = emailShares ?: throw Util.missingProperty("emailShares", "emailShares", reader),
            emailsSent = emailsSent ?: throw Util.missingProperty("emailsSent", "emailsSent", reader),
            emailsViewed = emailsViewed ?: throw Util.missingProperty("emailsViewed", "emailsViewed", reader),
            linksClickedFromEmail = linksClickedFromEmail ?: throw
                    Util.missingProperty("linksClickedFromEmail", "linksClickedFromEmail", reader),
            linksClickedFromTwitter = linksClickedFromTwitter ?: throw
                    Util.missingProperty("linksClickedFromTwitter", "linksClickedFromTwitter", reader),
            linksClickedFromFacebook = linksClickedFromFacebook ?: throw
                    Util.missingProperty("linksClickedFromFacebook", "linksClickedFromFacebook", reader),
            orders = orders ?: throw Util.missingProperty("orders", "orders", reader),
            amountCents = amountCents ?: throw Util.missingProperty("amountCents", "amountCents", reader),
            averageAmountCents = averageAmountCents ?: throw Util.missingProperty("averageAmountCents", "averageAmountCents", reader),
            expiresAt = expiresAt,
            expired = expired ?: throw Util.missingProperty("expired", "expired", reader),
            completedReferralCustomers = completedReferralCustomers,
            email = email ?: throw Util.missingProperty("email", "email", reader),
            uniqueClicks = uniqueClicks ?: throw Util.missingProperty("uniqueClicks", "uniqueClicks", reader),
            totalClicks = totalClicks ?: throw Util.missingProperty("totalClicks", "totalClicks", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: DtoRewardsReferralCode?) {
        // Only a non-null object can be written. A nullable value has to go through a nullSafe()
        // wrapper of this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order with the same spellings as the options list.
        // Output from toJson can therefore be read back by fromJson.
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("shares")
        longAdapter.toJson(writer, value.shares)
        writer.name("facebookShares")
        longAdapter.toJson(writer, value.facebookShares)
        writer.name("twitterShares")
        longAdapter.toJson(writer, value.twitterShares)
        writer.name("emailShares")
        longAdapter.toJson(writer, value.emailShares)
        writer.name("emailsSent")
        longAdapter.toJson(writer, value.emailsSent)
        writer.name("emailsViewed")
        longAdapter.toJson(writer, value.emailsViewed)
        writer.name("linksClickedFromEmail")
        longAdapter.toJson(writer, value.linksClickedFromEmail)
        writer.name("linksClickedFromTwitter")
        longAdapter.toJson(writer, value.linksClickedFromTwitter)
        writer.name("linksClickedFromFacebook")
        longAdapter.toJson(writer, value.linksClickedFromFacebook)
        writer.name("orders")
        longAdapter.toJson(writer, value.orders)
        writer.name("amountCents")
        longAdapter.toJson(writer, value.amountCents)
        writer.name("averageAmountCents")
        longAdapter.toJson(writer, value.averageAmountCents)
        writer.name("expiresAt")
        // expiresAt and completedReferralCustomers may be null here. How a null is emitted depends
        // on these adapters and on the writer's null settings.
        nullableAnyAdapter.toJson(writer, value.expiresAt)
        writer.name("expired")
        booleanAdapter.toJson(writer, value.expired)
        writer.name("completedReferralCustomers")
        nullableListOfAnyAdapter.toJson(writer, value.completedReferralCustomers)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("uniqueClicks")
        longAdapter.toJson(writer, value.uniqueClicks)
        writer.name("totalClicks")
        longAdapter.toJson(writer, value.totalClicks)
        writer.endObject()
    }

    /**
     * The initial capacity equals the length of the appended text: 21 + 22 + 1 = 44 characters.
     */
    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("DtoRewardsReferralCode").append(')')
    }
}
