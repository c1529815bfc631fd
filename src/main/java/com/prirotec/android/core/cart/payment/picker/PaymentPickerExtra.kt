/*
 * Carries an optional billing address and an optional payment type between screens as a
 * hand-written Parcelable.
 */
package com.prirotec.android.core.cart.payment.picker

import android.os.Parcel
import android.os.Parcelable
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.services.dto.DtoAddress

data class PaymentPickerExtra(
    val billingAddress: DtoAddress? = null,
    val addNewPaymentType: PaymentType? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(billingAddress, flags)
        // A 0/1 flag marks whether a type name follows, because the enum name is written only when
        // a type is present; createFromParcel must read the address, the flag and the name in this
        // same order.
        parcel.writeInt(if (addNewPaymentType == null) 0 else 1)
        addNewPaymentType?.let { parcel.writeString(addNewPaymentType?.name) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentPickerExtra> =
            object : Parcelable.Creator<PaymentPickerExtra> {

                override fun createFromParcel(`in`: Parcel) = PaymentPickerExtra(
                    billingAddress = `in`.readParcelable<DtoAddress>(PaymentPickerExtra::class.java.classLoader),
                    addNewPaymentType = if (`in`.readInt() == 0) null else PaymentType.valueOf(`in`.readString()!!)
                )

                override fun newArray(size: Int): Array<PaymentPickerExtra?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
