package com.selviren.mobile.sdk.bridge

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selviren.mobile.sdk.api.component.KlarnaComponent
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView

/**
 * The view a payment controller serves: it hosts the controller's web view.
 */
abstract class PaymentViewAbstraction(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), KlarnaComponent {

    /**
     * The payment category the view serves; may be null.
     */
    abstract var category: String?

    abstract val isAvailable: Boolean

    /**
     * A function, unlike [isAvailable]: each subclass works it out on every call.
     */
    abstract fun isLoaded(): Boolean

    /**
     * The payment view itself when it is a [KlarnaPaymentView].
     */
    abstract fun paymentView(): KlarnaPaymentView?
}
