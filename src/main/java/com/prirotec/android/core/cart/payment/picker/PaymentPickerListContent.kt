/*
 * Fills a lazy list with one row per saved payment method, then a row for adding a payment, and in
 * settings a large trailing spacer. paymentPickerItems wraps each optional callback in a non-null
 * lambda, so the rows can call them without checks and a missing callback makes that action a
 * no-op.
 */
package com.prirotec.android.core.cart.payment.picker

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.prirotec.android.api.data.PaymentType

internal class PaymentPickerListContent(
            private val state: PaymentStateData,
            private val isShowingInSettings: Boolean,
            private val onClick: (String) -> Unit,
            private val onSetAsDefault: (UiPaymentItem) -> Unit,
            private val onRemove: (UiPaymentItem) -> Unit,
            private val onAddPayment: (PaymentType) -> Unit
        ) : (LazyListScope) -> Unit {
            override fun invoke(scope: LazyListScope) {
                val payments = state.payments
                // Rows are keyed by payment token, so each row's state follows its method when the
                // list changes. Tokens must be unique, because lazy lists reject duplicate keys.
                scope.items(
                    items = payments,
                    key = { it.method.paymentToken },
                    contentType = { "paymentContentType" }
                ) { item ->
                    PaymentListItem(
                        item = item,
                        onClick = onClick,
                        onSetAsDefault = onSetAsDefault,
                        onRemove = onRemove,
                    )
                }
                // The add row comes after all the methods. With an empty payment list it is the
                // only row, apart from the spacer shown in settings.
                scope.item {
                    AddPaymentsListItem(onAddPayment = onAddPayment)
                }
                if (isShowingInSettings) {
                    scope.item {
                        HorizontalSpace(space = SpaceToken.SPACE_LARGE)
                    }
                }
            }
        }

/** The saved methods, the add row and, in settings, trailing space, as rows of this list. */
internal fun LazyListScope.paymentPickerItems(
    data: PaymentStateData,
    isShowingInSettings: Boolean,
    onItemClick: ((String) -> Unit)?,
    onSetAsDefault: ((UiPaymentItem) -> Unit)?,
    onRemove: ((UiPaymentItem) -> Unit)?,
    onAddPayment: ((PaymentType) -> Unit)?,
) = PaymentPickerListContent(
    data,
    isShowingInSettings,
    { onItemClick?.invoke(it) },
    { onSetAsDefault?.invoke(it) },
    { onRemove?.invoke(it) },
    { onAddPayment?.invoke(it) },
).invoke(this)
