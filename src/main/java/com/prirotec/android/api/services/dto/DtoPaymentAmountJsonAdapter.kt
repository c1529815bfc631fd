/*
 * Reads and writes DtoPaymentAmount as JSON with a required amount and six optional keys: the
 * payment type and five payment-method objects. fromJson stores each key in a local and clears a
 * mask bit for each optional key it sees. It then calls either the primary constructor or a cached
 * defaults constructor, so unseen keys take their declared null defaults. A missing or null amount
 * throws. toJson writes all seven keys in the same order as the options list.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.data.PaymentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class DtoPaymentAmountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoPaymentAmount>() {

  /**
   * selectName returns the position of a name in this list, so the when branches in fromJson
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "paymentMethodType",
      "creditCard", "payPalAccount", "venmoAccount",
      "googlePayAccount", "klarna")

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "amount")

  private val nullablePaymentTypeAdapter: JsonAdapter<PaymentType?> =
      moshi.adapter(PaymentType::class.java, emptySet(), "paymentMethodType")

  /**
   * This one adapter instance serves all five payment-method keys.
   */
  private val nullableDtoPaymentMethodAdapter: JsonAdapter<DtoPaymentMethod?> =
      moshi.adapter(DtoPaymentMethod::class.java, emptySet(), "creditCard")

  /**
   * Filled on the first use of the defaults path and reused after that.
   */
  @Volatile
  private var constructorRef: Constructor<DtoPaymentAmount>? = null

  override fun fromJson(reader: JsonReader): DtoPaymentAmount {
    reader.beginObject()

    var amount: BigDecimal? = null
    var paymentMethodType: PaymentType? = null
    var creditCard: DtoPaymentMethod? = null
    var payPalAccount: DtoPaymentMethod? = null
    var venmoAccount: DtoPaymentMethod? = null
    var googlePayAccount: DtoPaymentMethod? = null
    var klarna: DtoPaymentMethod? = null
    // Each cleared bit marks an optional property that was present in the JSON
    var i = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // amount clears no bit because it has no default, so the lowest bit of the mask stays set
        // whatever the JSON holds.
        0 -> {
          amount = bigDecimalAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("amount", "amount", reader)
        }
        1 -> {
          paymentMethodType = nullablePaymentTypeAdapter.fromJson(reader)
          i = i and 2.inv()
        }
        2 -> {
          creditCard = nullableDtoPaymentMethodAdapter.fromJson(reader)
          i = i and 4.inv()
        }
        3 -> {
          payPalAccount = nullableDtoPaymentMethodAdapter.fromJson(reader)
          i = i and 8.inv()
        }
        4 -> {
          venmoAccount = nullableDtoPaymentMethodAdapter.fromJson(reader)
          i = i and 16.inv()
        }
        5 -> {
          googlePayAccount = nullableDtoPaymentMethodAdapter.fromJson(reader)
          i = i and 32.inv()
        }
        6 -> {
          klarna = nullableDtoPaymentMethodAdapter.fromJson(reader)
          i = i and 64.inv()
        }
      }
    }

    reader.endObject()

    // -127 is -1 with bits 2 through 64 cleared, meaning all six optional keys appeared.
    return if (i == -127) {
      DtoPaymentAmount(amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
          paymentMethodType = paymentMethodType,
          creditCard = creditCard,
          payPalAccount = payPalAccount,
          venmoAccount = venmoAccount,
          googlePayAccount = googlePayAccount,
          klarna = klarna)
    } else {
      // Reached when an optional key is missing. With only amount and paymentMethodType present, i
      // is -3, and the constructor fills the five method fields with null.
      val localConstructor = this.constructorRef ?:
          DtoPaymentAmount::class.java.getDeclaredConstructor(BigDecimal::class.java,
              PaymentType::class.java, DtoPaymentMethod::class.java, DtoPaymentMethod::class.java,
              DtoPaymentMethod::class.java, DtoPaymentMethod::class.java, DtoPaymentMethod::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }

      // amount is checked on this path too, since the defaults constructor has no default for it.
      localConstructor.newInstance(
          amount ?: throw Util.missingProperty("amount", "amount", reader), paymentMethodType,
          creditCard, payPalAccount, venmoAccount, googlePayAccount, klarna, i, null)
    }
  }

  /**
   * Null values are still passed to the nullable adapters; whether a null key appears in the
   * output depends on the writer's settings.
   */
  override fun toJson(writer: JsonWriter, value_: DtoPaymentAmount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("amount")
    bigDecimalAdapter.toJson(writer, value_.amount)
    writer.name("paymentMethodType")
    nullablePaymentTypeAdapter.toJson(writer, value_.paymentMethodType)
    writer.name("creditCard")
    nullableDtoPaymentMethodAdapter.toJson(writer, value_.creditCard)
    writer.name("payPalAccount")
    nullableDtoPaymentMethodAdapter.toJson(writer, value_.payPalAccount)
    writer.name("venmoAccount")
    nullableDtoPaymentMethodAdapter.toJson(writer, value_.venmoAccount)
    writer.name("googlePayAccount")
    nullableDtoPaymentMethodAdapter.toJson(writer, value_.googlePayAccount)
    writer.name("klarna")
    nullableDtoPaymentMethodAdapter.toJson(writer, value_.klarna)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DtoPaymentAmount)"
}
