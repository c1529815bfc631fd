/*
 * Converts between JSON objects and DtoRewardsCustomerDetails with Moshi, reading and writing 29
 * named fields. Reading walks the object's keys and matches each one against a fixed name table.
 * It decodes the value with a delegate adapter for that field's type and clears that field's bit
 * in a presence mask. If every field was seen, the primary constructor is called directly;
 * otherwise a reflective default-arguments constructor, looked up once and cached, receives the
 * mask so absent fields take their declared defaults. Writing emits the same names in the same
 * order through the same delegate adapters.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Instant

/**
 * Holds one delegate adapter per distinct field type, each shared by every field of that type; all
 * are resolved from the given Moshi once, at construction, so reads and writes do no adapter
 * lookups.
 */
class DtoRewardsCustomerDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<DtoRewardsCustomerDetails>() {
    /**
     * Name table for selectName: a name's position here is both the index its when branch in
     * fromJson matches and the bit that branch clears in mask0. Inserting or reordering a name
     * shifts both, and fromJson must change to match. For example, "optIn" sits at index 15, so
     * its branch clears bit 15 (value 32768).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "totalSpendCents",
            "totalPurchases", "perksRedeemed", "lastPurchaseAt", "pointsEarned", "pointsBalance",
            "pointsExpireAt", "firstName", "lastName", "lastSeenAt", "thirtyPartyId",
            "thirdPartyId", "posAccountId", "hasStoreAccount", "optIn", "optedInAt",
            "birthdayMonth", "birthdayDay", "birthdayYear", "anniversaryMonth", "anniversaryDay",
            "anniversaryYear", "vipTierName", "vipTierEntryDate", "vipTierExpiration",
            "vipTierUpgradeRequirements", "referralCode", "historyItems")

    /**
     * Serves all seven String? fields; the trailing name only labels this lookup, and because the
     * fields are nullable, results are stored without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "email")

    /**
     * Serves the three non-null Long fields; fromJson turns a null result into an unexpectedNull
     * error naming the field.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "totalSpendCents")

    /**
     * Serves all eight non-null Int fields: totalPurchases, perksRedeemed and the birthday and
     * anniversary month, day and year.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "totalPurchases")

    /**
     * Serves the six nullable Instant fields; how timestamps are spelled in JSON is decided by the
     * Instant adapter this Moshi instance resolves.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
            emptySet(), "lastPurchaseAt")

    /**
     * Serves hasStoreAccount and optIn, both non-null, so a JSON null for either fails the read.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "hasStoreAccount")

    private val nullableDtoVipTierRequirementsAdapter: JsonAdapter<DtoVipTierRequirements?> =
        moshi.adapter(DtoVipTierRequirements::class.java, emptySet(), "vipTierUpgradeRequirements")

    private val nullableDtoRewardsReferralCodeAdapter: JsonAdapter<DtoRewardsReferralCode?> =
        moshi.adapter(DtoRewardsReferralCode::class.java, emptySet(), "referralCode")

    /**
     * Built from a parameterized List<DtoRewardsHistoryItem> type so each element is decoded as a
     * history item rather than as a generic map.
     */
    private val nullableListOfDtoRewardsHistoryItemAdapter:
        JsonAdapter<List<DtoRewardsHistoryItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DtoRewardsHistoryItem::class.java),
            emptySet(), "historyItems")

    @Volatile
    private var constructorRef: Constructor<DtoRewardsCustomerDetails>? = null

    override fun fromJson(reader: JsonReader): DtoRewardsCustomerDetails {
        // Locals start at placeholders (null, 0, false); for a field missing from the JSON the
        // placeholder is still passed to the constructor but ignored because its mask bit stays
        // set.
        var email: String? = null
        var totalSpendCents: Long = 0
        var totalPurchases: Int = 0
        var perksRedeemed: Int = 0
        var lastPurchaseAt: Instant? = null
        var pointsEarned: Long = 0
        var pointsBalance: Long = 0
        var pointsExpireAt: Instant? = null
        var firstName: String? = null
        var lastName: String? = null
        var lastSeenAt: Instant? = null
        var thirtyPartyId: String? = null
        var thirdPartyId: String? = null
        var posAccountId: String? = null
        var hasStoreAccount: Boolean = false
        var optIn: Boolean = false
        var optedInAt: Instant? = null
        var birthdayMonth: Int = 0
        var birthdayDay: Int = 0
        var birthdayYear: Int = 0
        var anniversaryMonth: Int = 0
        var anniversaryDay: Int = 0
        var anniversaryYear: Int = 0
        var vipTierName: String? = null
        var vipTierEntryDate: Instant? = null
        var vipTierExpiration: Instant? = null
        var vipTierUpgradeRequirements: DtoVipTierRequirements? = null
        var referralCode: DtoRewardsReferralCode? = null
        var historyItems: List<DtoRewardsHistoryItem>? = null
        // Presence mask: starts with all 32 bits set, and each matched name clears the bit at its
        // options index, so after reading, a set bit among bits 0..28 marks a field absent from
        // the JSON. A repeated name overwrites the earlier value and clears an already cleared
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for any name not in the
            // table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader on the next key;
                    // unknown keys are ignored rather than rejected.
                    reader.skipValue()
                }
                0 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still counts as present: email becomes null and bit 0
                    // is cleared, so the constructor's default for email is not used.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // A null for this non-null Long throws the JsonDataException built by
                    // Util.unexpectedNull, carrying the property name, JSON name and reader path,
                    // and ends the read.
                    totalSpendCents = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalSpendCents",
                            "totalSpendCents", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    totalPurchases = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPurchases",
                            "totalPurchases", reader)
                    // Bit values double with each index: index 2 clears 4, index 3 clears 8, and
                    // so on up to index 28.
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    perksRedeemed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("perksRedeemed",
                            "perksRedeemed", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    lastPurchaseAt = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    pointsEarned = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointsEarned",
                            "pointsEarned", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    pointsBalance = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointsBalance",
                            "pointsBalance", reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    pointsExpireAt = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    lastSeenAt = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    thirtyPartyId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    thirdPartyId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    posAccountId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    hasStoreAccount = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasStoreAccount",
                            "hasStoreAccount", reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    optIn = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optIn",
                            "optIn", reader)
                    // From here each mask is written as a negative literal for the same inverted
                    // bit: -32769 equals 32768.inv(), clearing bit 15; -65537 below clears bit 16,
                    // and so on.
                    mask0 = mask0 and -32769
                }
                16 -> {
                    optedInAt = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and -65537
                }
                17 -> {
                    birthdayMonth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthdayMonth",
                            "birthdayMonth", reader)
                    mask0 = mask0 and -131073
                }
                18 -> {
                    birthdayDay = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthdayDay",
                            "birthdayDay", reader)
                    mask0 = mask0 and -262145
                }
                19 -> {
                    birthdayYear = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthdayYear",
                            "birthdayYear", reader)
                    mask0 = mask0 and -524289
                }
                20 -> {
                    anniversaryMonth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anniversaryMonth",
                            "anniversaryMonth", reader)
                    mask0 = mask0 and -1048577
                }
                21 -> {
                    anniversaryDay = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anniversaryDay",
                            "anniversaryDay", reader)
                    mask0 = mask0 and -2097153
                }
                22 -> {
                    anniversaryYear = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anniversaryYear",
                            "anniversaryYear", reader)
                    mask0 = mask0 and -4194305
                }
                23 -> {
                    vipTierName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -8388609
                }
                24 -> {
                    vipTierEntryDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and -16777217
                }
                25 -> {
                    vipTierExpiration = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and -33554433
                }
                26 -> {
                    vipTierUpgradeRequirements = nullableDtoVipTierRequirementsAdapter.fromJson(reader)
                    mask0 = mask0 and -67108865
                }
                27 -> {
                    referralCode = nullableDtoRewardsReferralCodeAdapter.fromJson(reader)
                    mask0 = mask0 and -134217729
                }
                28 -> {
                    // A JSON null leaves historyItems null; it is not replaced by an empty list.
                    historyItems = nullableListOfDtoRewardsHistoryItemAdapter.fromJson(reader)
                    // -268435457 is 268435456.inv(), clearing bit 28, the last of the 29 field
                    // bits.
                    mask0 = mask0 and -268435457
                }
            }
        }
        // Consumes the closing brace; a malformed or truncated object surfaces as an exception
        // from the reader here or in the loop.
        reader.endObject()
        // -536870912 is -1 with bits 0..28 all cleared, that is, -(2^29). It is reached only when
        // each of the 29 names appeared at least once; then no defaults are needed and the primary
        // constructor is called without reflection.
        if (mask0 == -536870912) {
            return DtoRewardsCustomerDetails(
                email = email,
                totalSpendCents = totalSpendCents,
                totalPurchases = totalPurchases,
                perksRedeemed = perksRedeemed,
                lastPurchaseAt = lastPurchaseAt,
                pointsEarned = pointsEarned,
                pointsBalance = pointsBalance,
                pointsExpireAt = pointsExpireAt,
                firstName = firstName,
                lastName = lastName,
                lastSeenAt = lastSeenAt,
                thirtyPartyId = thirtyPartyId,
                thirdPartyId = thirdPartyId,
                posAccountId = posAccountId,
                hasStoreAccount = hasStoreAccount,
                optIn = optIn,
                optedInAt = optedInAt,
                birthdayMonth = birthdayMonth,
                birthdayDay = birthdayDay,
                birthdayYear = birthdayYear,
                anniversaryMonth = anniversaryMonth,
                anniversaryDay = anniversaryDay,
                anniversaryYear = anniversaryYear,
                vipTierName = vipTierName,
                vipTierEntryDate = vipTierEntryDate,
                vipTierExpiration = vipTierExpiration,
                vipTierUpgradeRequirements = vipTierUpgradeRequirements,
                referralCode = referralCode,
                historyItems = historyItems
            )
        }
        // Reflective lookup of the synthetic default-arguments constructor: the 29 parameter types
        // in declaration order, then an Int mask and the DefaultConstructorMarker. The list must
        // match the primary constructor exactly, with primitives given through javaPrimitiveType,
        // or the lookup throws NoSuchMethodException.
        val localConstructorRef = constructorRef
                ?: DtoRewardsCustomerDetails::class.java.getDeclaredConstructor(String::class.java,
                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Instant::class.java,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                Instant::class.java, String::class.java, String::class.java,
                Instant::class.java, String::class.java, String::class.java,
                String::class.java, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Instant::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java, Instant::class.java,
                Instant::class.java, DtoVipTierRequirements::class.java,
                DtoRewardsReferralCode::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Each bit still set in mask0 makes the constructor substitute its declared default for
        // that parameter. For example, JSON lacking only optIn leaves mask0 at -536870912 plus
        // 32768, which is -536838144, so optIn takes its default while every other value comes
        // from the JSON. The marker argument is always null.
        return localConstructorRef.newInstance(
                /* email = */ email,
                /* totalSpendCents = */ totalSpendCents,
                /* totalPurchases = */ totalPurchases,
                /* perksRedeemed = */ perksRedeemed,
                /* lastPurchaseAt = */ lastPurchaseAt,
                /* pointsEarned = */ pointsEarned,
                /* pointsBalance = */ pointsBalance,
                /* pointsExpireAt = */ pointsExpireAt,
                /* firstName = */ firstName,
                /* lastName = */ lastName,
                /* lastSeenAt = */ lastSeenAt,
                /* thirtyPartyId = */ thirtyPartyId,
                /* thirdPartyId = */ thirdPartyId,
                /* posAccountId = */ posAccountId,
                /* hasStoreAccount = */ hasStoreAccount,
                /* optIn = */ optIn,
                /* optedInAt = */ optedInAt,
                /* birthdayMonth = */ birthdayMonth,
                /* birthdayDay = */ birthdayDay,
                /* birthdayYear = */ birthdayYear,
                /* anniversaryMonth = */ anniversaryMonth,
                /* anniversaryDay = */ anniversaryDay,
                /* anniversaryYear = */ anniversaryYear,
                /* vipTierName = */ vipTierName,
                /* vipTierEntryDate = */ vipTierEntryDate,
                /* vipTierExpiration = */ vipTierExpiration,
                /* vipTierUpgradeRequirements = */ vipTierUpgradeRequirements,
                /* referralCode = */ referralCode,
                /* historyItems = */ historyItems,
                /* mask0 = */ mask0,
                /* constructorMarker = */ null
        )
    }

    /**
     * Writes a non-null value as one object with all 29 names in options order; null is rejected
     * here and must be handled by wrapping the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DtoRewardsCustomerDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        // Nullable fields are passed to their delegates even when null; whether the name and a
        // null then appear in the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("totalSpendCents")
        longAdapter.toJson(writer, value_.totalSpendCents)
        writer.name("totalPurchases")
        intAdapter.toJson(writer, value_.totalPurchases)
        writer.name("perksRedeemed")
        intAdapter.toJson(writer, value_.perksRedeemed)
        writer.name("lastPurchaseAt")
        nullableInstantAdapter.toJson(writer, value_.lastPurchaseAt)
        writer.name("pointsEarned")
        longAdapter.toJson(writer, value_.pointsEarned)
        writer.name("pointsBalance")
        longAdapter.toJson(writer, value_.pointsBalance)
        writer.name("pointsExpireAt")
        nullableInstantAdapter.toJson(writer, value_.pointsExpireAt)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("lastSeenAt")
        nullableInstantAdapter.toJson(writer, value_.lastSeenAt)
        writer.name("thirtyPartyId")
        nullableStringAdapter.toJson(writer, value_.thirtyPartyId)
        writer.name("thirdPartyId")
        nullableStringAdapter.toJson(writer, value_.thirdPartyId)
        writer.name("posAccountId")
        nullableStringAdapter.toJson(writer, value_.posAccountId)
        writer.name("hasStoreAccount")
        booleanAdapter.toJson(writer, value_.hasStoreAccount)
        writer.name("optIn")
        booleanAdapter.toJson(writer, value_.optIn)
        writer.name("optedInAt")
        nullableInstantAdapter.toJson(writer, value_.optedInAt)
        writer.name("birthdayMonth")
        intAdapter.toJson(writer, value_.birthdayMonth)
        writer.name("birthdayDay")
        intAdapter.toJson(writer, value_.birthdayDay)
        writer.name("birthdayYear")
        intAdapter.toJson(writer, value_.birthdayYear)
        writer.name("anniversaryMonth")
        intAdapter.toJson(writer, value_.anniversaryMonth)
        writer.name("anniversaryDay")
        intAdapter.toJson(writer, value_.anniversaryDay)
        writer.name("anniversaryYear")
        intAdapter.toJson(writer, value_.anniversaryYear)
        writer.name("vipTierName")
        nullableStringAdapter.toJson(writer, value_.vipTierName)
        writer.name("vipTierEntryDate")
        nullableInstantAdapter.toJson(writer, value_.vipTierEntryDate)
        writer.name("vipTierExpiration")
        nullableInstantAdapter.toJson(writer, value_.vipTierExpiration)
        writer.name("vipTierUpgradeRequirements")
        nullableDtoVipTierRequirementsAdapter.toJson(writer, value_.vipTierUpgradeRequirements)
        writer.name("referralCode")
        nullableDtoRewardsReferralCodeAdapter.toJson(writer, value_.referralCode)
        writer.name("historyItems")
        nullableListOfDtoRewardsHistoryItemAdapter.toJson(writer, value_.historyItems)
        writer.endObject()
    }

    /**
     * The capacity 47 equals the length of the built text,
     * GeneratedJsonAdapter(DtoRewardsCustomerDetails), so the builder never grows.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("DtoRewardsCustomerDetails").append(')')
    }
}
