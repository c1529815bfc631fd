/*
 * Builds the request amount for a payment by rounding a Double to cents and putting the payment
 * method into the one field that matches its type. One factory starts from a payment-method object
 * and the other from an explicit type plus a prepared method. Anything unmatched falls back to
 * JANE_CREDIT with no method attached, so at most one method field is set.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.services.interfaces.PaymentMethod
import com.squareup.moshi.JsonClass
import java.math.BigDecimal
import java.math.RoundingMode

@JsonClass(generateAdapter = true)
data class DtoPaymentAmount(
  val amount: BigDecimal,
  val paymentMethodType: PaymentType? = null,
  val creditCard: DtoPaymentMethod? = null,
  val payPalAccount: DtoPaymentMethod? = null,
  val venmoAccount: DtoPaymentMethod? = null,
  val googlePayAccount: DtoPaymentMethod? = null,
  val klarna: DtoPaymentMethod? = null
) {
  companion object {
    /**
     * Picks the slot from the runtime class of paymentMethod. ccId is used only for credit cards,
     * and null or any other class gives JANE_CREDIT.
     */
    fun newInstance(amount: Double, paymentMethod: PaymentMethod?, ccId: String?): DtoPaymentAmount {
      // BigDecimal.valueOf goes through the Double's shortest decimal string, so 12.345 rounds to
      // 12.35 instead of carrying binary error.
      val dto = amount.getRoundedAmount()
      return when (paymentMethod) {
        is DtoCcModel -> DtoPaymentAmount(
            amount = dto,
            paymentMethodType = PaymentType.CREDIT_CARD,
            creditCard = DtoPaymentMethod(paymentMethod.token, ccId)
        )
        is DtoPayPalAccount -> DtoPaymentAmount(
            amount = dto,
            paymentMethodType = PaymentType.PAY_PAL,
            payPalAccount = DtoPaymentMethod(paymentMethod.token)
        )
        is DtoVenmoAccount -> DtoPaymentAmount(
            amount = dto,
            paymentMethodType = PaymentType.VENMO,
            venmoAccount = DtoPaymentMethod(paymentMethod.token)
        )
        else -> DtoPaymentAmount(amount = dto, paymentMethodType = PaymentType.JANE_CREDIT)
      }
    }

    /**
     * Unlike the other factory, this one also covers Google Pay and Klarna. Any other type becomes
     * JANE_CREDIT, and method is discarded.
     */
    fun newInstance(amount: Double, type: PaymentType, method: DtoPaymentMethod?): DtoPaymentAmount =
        when (type) {
          PaymentType.GOOGLE_PAY -> DtoPaymentAmount(amount = amount.getRoundedAmount(),
              paymentMethodType = type,
              googlePayAccount = method)
          PaymentType.PAY_PAL -> DtoPaymentAmount(amount = amount.getRoundedAmount(),
              paymentMethodType = type,
              payPalAccount = method)
          PaymentType.CREDIT_CARD -> DtoPaymentAmount(amount = amount.getRoundedAmount(),
              paymentMethodType = type,
              creditCard = method)
          PaymentType.VENMO -> DtoPaymentAmount(amount = amount.getRoundedAmount(),
              paymentMethodType = type,
              venmoAccount = method)
          PaymentType.KLARNA -> DtoPaymentAmount(amount = amount.getRoundedAmount(),
              paymentMethodType = type,
              klarna = method)
          else -> DtoPaymentAmount(amount = amount.getRoundedAmount(),
              paymentMethodType = PaymentType.JANE_CREDIT)
        }

    /**
     * To cents, half up: 10.005 gives 10.01.
     */
    private fun Double.getRoundedAmount(): BigDecimal = BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP)
  }
}
